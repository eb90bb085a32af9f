/*
 * Plain holder for one dealer's details as a list entry: trading name, physical address, map
 * coordinates, contact channels, dealership classification, opening and break hours, and four
 * BkAService values. It also carries two client-side values, a selection flag and a distance, that
 * no other field depends on. Each field has a matching getter and setter with no validation, so
 * nulls and empty strings pass through unchanged and unset strings read as null.
 */
package com.welvara.autolink.ui.dealer.model;

public class DealerNetworkModel {

    /**
     * There are no serialization annotations, so a reflection-based mapper such as Gson matches
     * these exact field names, mixed capitalization included; renaming a field changes which key
     * fills it.
     */
    private String dl_tradingName;
    private String dl_physicalstreetname;
    private String dl_physicalsuburb;
    private String dl_physicalstate;
    private String dl_physicalpostcode;
    /**
     * Coordinates are kept as strings, so any caller that computes a distance or places a map
     * marker must parse them and handle null or non-numeric text itself.
     */
    private String maplat;
    private String maplng;
    /**
     * Phone, center, fax and email values are stored as received, with no formatting or checks.
     */
    private String dl_phonenumber;
    private String dl_centernumber;
    private String dl_faxnumber;
    private String dl_emailaddress;
    private String dl_code;
    private String dl_webaddress;
    private String dl_dealershipregion;
    private String dl_regionstate;
    private String dl_dealershiptype;
    private String dl_DealershipStatus;
    private String dl_dealerapplicationaccess;
    /**
     * Hours are free text, not parsed times, so any open-or-closed logic has to interpret the
     * string itself.
     */
    private String dl_operatingHours;
    private String dl_breakHours;
    /**
     * The four BkAService fields also appear, with the same names, on ServiceByDealerCodeModel.
     */
    private String BkAServiceDesktop;
    private String NewWinBkAServiceDesktop;
    private String BkAServiceMobile;
    private String NewWinBkAServiceMobile;

    /**
     * Defaults to false, and distance defaults to 0 until set, so an entry that was never
     * processed reads as unselected at zero distance.
     */
    private boolean isSelected;
    private float distance;

    public String getDl_tradingName() {
        return dl_tradingName;
    }

    public void setDl_tradingName(String dl_tradingName) {
        this.dl_tradingName = dl_tradingName;
    }

    public String getDl_physicalstreetname() {
        return dl_physicalstreetname;
    }

    public void setDl_physicalstreetname(String dl_physicalstreetname) {
        this.dl_physicalstreetname = dl_physicalstreetname;
    }

    public String getDl_physicalsuburb() {
        return dl_physicalsuburb;
    }

    public void setDl_physicalsuburb(String dl_physicalsuburb) {
        this.dl_physicalsuburb = dl_physicalsuburb;
    }

    public String getDl_physicalstate() {
        return dl_physicalstate;
    }

    public void setDl_physicalstate(String dl_physicalstate) {
        this.dl_physicalstate = dl_physicalstate;
    }

    public String getDl_physicalpostcode() {
        return dl_physicalpostcode;
    }

    public void setDl_physicalpostcode(String dl_physicalpostcode) {
        this.dl_physicalpostcode = dl_physicalpostcode;
    }

    public String getMaplat() {
        return maplat;
    }

    public void setMaplat(String maplat) {
        this.maplat = maplat;
    }

    public String getMaplng() {
        return maplng;
    }

    public void setMaplng(String maplng) {
        this.maplng = maplng;
    }

    public String getDl_phonenumber() {
        return dl_phonenumber;
    }

    public void setDl_phonenumber(String dl_phonenumber) {
        this.dl_phonenumber = dl_phonenumber;
    }

    public String getDl_centernumber() {
        return dl_centernumber;
    }

    public void setDl_centernumber(String dl_centernumber) {
        this.dl_centernumber = dl_centernumber;
    }

    public String getDl_faxnumber() {
        return dl_faxnumber;
    }

    public void setDl_faxnumber(String dl_faxnumber) {
        this.dl_faxnumber = dl_faxnumber;
    }

    public String getDl_emailaddress() {
        return dl_emailaddress;
    }

    public void setDl_emailaddress(String dl_emailaddress) {
        this.dl_emailaddress = dl_emailaddress;
    }

    public String getDl_code() {
        return dl_code;
    }

    public void setDl_code(String dl_code) {
        this.dl_code = dl_code;
    }

    public String getDl_webaddress() {
        return dl_webaddress;
    }

    public void setDl_webaddress(String dl_webaddress) {
        this.dl_webaddress = dl_webaddress;
    }

    public String getDl_dealershipregion() {
        return dl_dealershipregion;
    }

    public void setDl_dealershipregion(String dl_dealershipregion) {
        this.dl_dealershipregion = dl_dealershipregion;
    }

    public String getDl_regionstate() {
        return dl_regionstate;
    }

    public void setDl_regionstate(String dl_regionstate) {
        this.dl_regionstate = dl_regionstate;
    }

    public String getDl_dealershiptype() {
        return dl_dealershiptype;
    }

    public void setDl_dealershiptype(String dl_dealershiptype) {
        this.dl_dealershiptype = dl_dealershiptype;
    }

    /**
     * Status is a string, so callers compare text rather than an enum or flag.
     */
    public String getDl_DealershipStatus() {
        return dl_DealershipStatus;
    }

    public void setDl_DealershipStatus(String dl_DealershipStatus) {
        this.dl_DealershipStatus = dl_DealershipStatus;
    }

    public String getDl_dealerapplicationaccess() {
        return dl_dealerapplicationaccess;
    }

    public void setDl_dealerapplicationaccess(String dl_dealerapplicationaccess) {
        this.dl_dealerapplicationaccess = dl_dealerapplicationaccess;
    }

    public String getDl_operatingHours() {
        return dl_operatingHours;
    }

    public void setDl_operatingHours(String dl_operatingHours) {
        this.dl_operatingHours = dl_operatingHours;
    }

    public String getDl_breakHours() {
        return dl_breakHours;
    }

    public void setDl_breakHours(String dl_breakHours) {
        this.dl_breakHours = dl_breakHours;
    }

    public String getBkAServiceDesktop() {
        return BkAServiceDesktop;
    }

    public void setBkAServiceDesktop(String bkAServiceDesktop) {
        BkAServiceDesktop = bkAServiceDesktop;
    }

    public String getNewWinBkAServiceDesktop() {
        return NewWinBkAServiceDesktop;
    }

    public void setNewWinBkAServiceDesktop(String newWinBkAServiceDesktop) {
        NewWinBkAServiceDesktop = newWinBkAServiceDesktop;
    }

    public String getBkAServiceMobile() {
        return BkAServiceMobile;
    }

    public void setBkAServiceMobile(String bkAServiceMobile) {
        BkAServiceMobile = bkAServiceMobile;
    }

    public String getNewWinBkAServiceMobile() {
        return NewWinBkAServiceMobile;
    }

    public void setNewWinBkAServiceMobile(String newWinBkAServiceMobile) {
        NewWinBkAServiceMobile = newWinBkAServiceMobile;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Unlike the other setters it returns this, so a caller can set the flag and use the same
     * instance in one expression, for example list.add(model.setSelected(true)).
     */
    public DealerNetworkModel setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public float getDistance() {
        return distance;
    }

    /**
     * No unit or range is enforced; whatever value the caller computes is stored as is, and a
     * float keeps about seven significant digits.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }
}
