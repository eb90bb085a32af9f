/*
 * Holds one dealer's sales-department details: street, suburb, state id, postcode, phone, fax,
 * email, dealer code, map coordinates and a genesisflag value. All fields are strings with plain
 * getters and setters, so nothing is checked or converted and unset fields read as null.
 */
package com.welvara.autolink.ui.dealer.model;

public class SalesByDealerCodeModel {

    /**
     * Several fields start with an upper-case S, so their setters assign without this. Field names
     * are also the keys a reflection-based mapper such as Gson matches, so their case must stay as
     * written.
     */
    private String Sl_StreetName;
    private String sl_physicalsuburb;
    private String sl_physicalstateid;
    private String sl_physicalpostcode;
    private String Sl_PhoneNumber;
    private String sl_faxnumber;
    private String Sl_Email;
    /**
     * The dealer code here is Sl_dl_Code, not dl_Code as on the parts and service models, so
     * shared lookups need this class's own getter.
     */
    private String Sl_dl_Code;
    /**
     * Coordinates are strings and need parsing before any map or distance use.
     */
    private String maplat;
    private String maplng;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String genesisflag;

    public String getSl_StreetName() {
        return Sl_StreetName;
    }

    public void setSl_StreetName(String sl_StreetName) {
        Sl_StreetName = sl_StreetName;
    }

    public String getSl_physicalsuburb() {
        return sl_physicalsuburb;
    }

    public void setSl_physicalsuburb(String sl_physicalsuburb) {
        this.sl_physicalsuburb = sl_physicalsuburb;
    }

    public String getSl_physicalstateid() {
        return sl_physicalstateid;
    }

    public void setSl_physicalstateid(String sl_physicalstateid) {
        this.sl_physicalstateid = sl_physicalstateid;
    }

    public String getSl_physicalpostcode() {
        return sl_physicalpostcode;
    }

    public void setSl_physicalpostcode(String sl_physicalpostcode) {
        this.sl_physicalpostcode = sl_physicalpostcode;
    }

    public String getSl_PhoneNumber() {
        return Sl_PhoneNumber;
    }

    public void setSl_PhoneNumber(String sl_PhoneNumber) {
        Sl_PhoneNumber = sl_PhoneNumber;
    }

    public String getSl_faxnumber() {
        return sl_faxnumber;
    }

    public void setSl_faxnumber(String sl_faxnumber) {
        this.sl_faxnumber = sl_faxnumber;
    }

    public String getSl_Email() {
        return Sl_Email;
    }

    public void setSl_Email(String sl_Email) {
        Sl_Email = sl_Email;
    }

    public String getSl_dl_Code() {
        return Sl_dl_Code;
    }

    public void setSl_dl_Code(String sl_dl_Code) {
        Sl_dl_Code = sl_dl_Code;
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

    public String getGenesisflag() {
        return genesisflag;
    }

    public void setGenesisflag(String genesisflag) {
        this.genesisflag = genesisflag;
    }
}
