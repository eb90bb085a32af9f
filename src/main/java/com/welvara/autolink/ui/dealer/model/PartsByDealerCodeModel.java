/*
 * Holds one dealer's parts-department details: delivery address parts, phone, fax, manager email,
 * dealer code, map coordinates, a genesisflag value and region state. It is a plain bean of string
 * fields with getters and setters and no validation, so unset fields read as null.
 */
package com.welvara.autolink.ui.dealer.model;

public class PartsByDealerCodeModel {

    /**
     * Field names are also the keys a reflection-based mapper such as Gson matches, so mixed
     * capitalization such as prt_PhoneNumber beside prt_faxnumber must stay as written.
     */
    private String prt_DeliveryAddress;
    private String prt_suburb;
    private String prt_state;
    private String prt_postcode;
    private String prt_PhoneNumber;
    private String prt_faxnumber;
    private String prt_mgrEmailAddress;
    /**
     * dl_Code uses a capital C, unlike dl_code on DealerNetworkModel, so code that joins the two
     * models must use each class's own getter.
     */
    private String dl_Code;
    /**
     * Coordinates are strings and must be parsed before use in any map or distance calculation.
     */
    private String maplat;
    private String maplng;
    /**
     * A string rather than a boolean, so callers test its text.
     */
    private String genesisflag;
    /**
     * Region state is carried here as on DealerNetworkModel, but the sales and service models have
     * no such field.
     */
    private String dl_regionstate;

    public String getPrt_DeliveryAddress() {
        return prt_DeliveryAddress;
    }

    public void setPrt_DeliveryAddress(String prt_DeliveryAddress) {
        this.prt_DeliveryAddress = prt_DeliveryAddress;
    }

    public String getPrt_suburb() {
        return prt_suburb;
    }

    public void setPrt_suburb(String prt_suburb) {
        this.prt_suburb = prt_suburb;
    }

    public String getPrt_state() {
        return prt_state;
    }

    public void setPrt_state(String prt_state) {
        this.prt_state = prt_state;
    }

    public String getPrt_postcode() {
        return prt_postcode;
    }

    public void setPrt_postcode(String prt_postcode) {
        this.prt_postcode = prt_postcode;
    }

    public String getPrt_PhoneNumber() {
        return prt_PhoneNumber;
    }

    public void setPrt_PhoneNumber(String prt_PhoneNumber) {
        this.prt_PhoneNumber = prt_PhoneNumber;
    }

    public String getPrt_faxnumber() {
        return prt_faxnumber;
    }

    public void setPrt_faxnumber(String prt_faxnumber) {
        this.prt_faxnumber = prt_faxnumber;
    }

    public String getPrt_mgrEmailAddress() {
        return prt_mgrEmailAddress;
    }

    public void setPrt_mgrEmailAddress(String prt_mgrEmailAddress) {
        this.prt_mgrEmailAddress = prt_mgrEmailAddress;
    }

    public String getDl_Code() {
        return dl_Code;
    }

    public void setDl_Code(String dl_Code) {
        this.dl_Code = dl_Code;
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

    public String getDl_regionstate() {
        return dl_regionstate;
    }

    public void setDl_regionstate(String dl_regionstate) {
        this.dl_regionstate = dl_regionstate;
    }

    public String getGenesisflag() {
        return genesisflag;
    }

    public void setGenesisflag(String genesisflag) {
        this.genesisflag = genesisflag;
    }
}
