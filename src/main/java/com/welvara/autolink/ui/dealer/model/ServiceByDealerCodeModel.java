/*
 * Holds one dealer's service-department details: street address, suburb, state, postcode, phone,
 * fax, email, dealer code, trading name, map coordinates, a genesisflag value and four BkAService
 * values. Every field is a string with a plain getter and setter, so nothing is validated and
 * unset fields read as null. Compared with the parts and sales models it adds the trading name and
 * the BkAService fields, the same set DealerNetworkModel carries.
 */
package com.welvara.autolink.ui.dealer.model;

public class ServiceByDealerCodeModel {

    /**
     * Field names are the keys a reflection-based mapper such as Gson matches, so mixed forms such
     * as srv_PhoneNumber and srv_faxnumber must keep their exact case.
     */
    private String srv_StreetAddress;
    private String srv_suburb;
    private String srv_state;
    private String srv_postcode;
    private String srv_PhoneNumber;
    private String srv_faxnumber;
    private String srv_EmailAddress;
    private String dl_Code;
    /**
     * Trading name is on this model but not on the parts or sales models, so a screen built from
     * one of those has no dealer name from it.
     */
    private String dl_tradingName;
    /**
     * Coordinates are strings; callers parse them before any map or distance use.
     */
    private String maplat;
    private String maplng;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String genesisflag;
    /**
     * The four BkAService fields start with an upper-case letter, so their setters assign without
     * this.
     */
    private String BkAServiceDesktop;
    private String NewWinBkAServiceDesktop;
    private String BkAServiceMobile;
    private String NewWinBkAServiceMobile;

    public String getSrv_StreetAddress() {
        return srv_StreetAddress;
    }

    public void setSrv_StreetAddress(String srv_StreetAddress) {
        this.srv_StreetAddress = srv_StreetAddress;
    }

    public String getSrv_suburb() {
        return srv_suburb;
    }

    public void setSrv_suburb(String srv_suburb) {
        this.srv_suburb = srv_suburb;
    }

    public String getSrv_state() {
        return srv_state;
    }

    public void setSrv_state(String srv_state) {
        this.srv_state = srv_state;
    }

    public String getSrv_postcode() {
        return srv_postcode;
    }

    public void setSrv_postcode(String srv_postcode) {
        this.srv_postcode = srv_postcode;
    }

    public String getSrv_PhoneNumber() {
        return srv_PhoneNumber;
    }

    public void setSrv_PhoneNumber(String srv_PhoneNumber) {
        this.srv_PhoneNumber = srv_PhoneNumber;
    }

    public String getSrv_faxnumber() {
        return srv_faxnumber;
    }

    public void setSrv_faxnumber(String srv_faxnumber) {
        this.srv_faxnumber = srv_faxnumber;
    }

    public String getSrv_EmailAddress() {
        return srv_EmailAddress;
    }

    public void setSrv_EmailAddress(String srv_EmailAddress) {
        this.srv_EmailAddress = srv_EmailAddress;
    }

    public String getDl_Code() {
        return dl_Code;
    }

    public void setDl_Code(String dl_Code) {
        this.dl_Code = dl_Code;
    }

    public String getDl_tradingName() {
        return dl_tradingName;
    }

    public void setDl_tradingName(String dl_tradingName) {
        this.dl_tradingName = dl_tradingName;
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

    public String getGenesisflag() {
        return genesisflag;
    }

    public void setGenesisflag(String genesisflag) {
        this.genesisflag = genesisflag;
    }
}
