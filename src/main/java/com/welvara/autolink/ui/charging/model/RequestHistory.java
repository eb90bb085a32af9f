/*
 * Holds one charging service request as shown in the request history, with Gson mapping the
 * upper-case JSON keys onto its fields. The constructor sets only the index, location, address,
 * mobile, status, request time and DELYN. The acceptance, departure, arrival, charging, completion
 * and cancel times and the driver index stay null until Gson or a setter fills them.
 * getConvertRequestDateFormat turns the stored request time into a display string.
 */
package com.welvara.autolink.ui.charging.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.utils.HmDateUtil;

public class RequestHistory {

    /**
     * An int here, while ChargingRequest sends a value under the same IDX key as an encrypted
     * string.
     */
    @SerializedName("IDX")
    @Expose
    private int IDX;

    @SerializedName("LATITUDE")
    @Expose
    private String LATITUDE;

    @SerializedName("LONGITUDE")
    @Expose
    private String LONGITUDE;

    @SerializedName("ADDRESS")
    @Expose
    private String ADDRESS;

    @SerializedName("MOBILE")
    @Expose
    private String MOBILE;

    /**
     * An int field, so it holds 0 rather than null when the JSON has no value for this key.
     */
    @SerializedName("REQSTATUS")
    @Expose
    private int REQSTATUS;

    @SerializedName("REQUESTDT")
    @Expose
    private String REQUESTDT;

    @SerializedName("ACCEPTDT")
    @Expose
    private String ACCEPTDT;

    @SerializedName("DEPARTUREDT")
    @Expose
    private String DEPARTUREDT;

    @SerializedName("ARRIVALDT")
    @Expose
    private String ARRIVALDT;

    @SerializedName("CHARGINGDT")
    @Expose
    private String CHARGINGDT;

    @SerializedName("COMPLEATEDT")
    @Expose
    private String COMPLEATEDT;

    @SerializedName("CANCLEDT")
    @Expose
    private String CANCLEDT;

    @SerializedName("DELYN")
    @Expose
    private String DELYN;

    @SerializedName("DRIVERIDX")
    @Expose
    private String DRIVERIDX;


    /**
     * Most parameters are positional strings, so swapping latitude with longitude, or address with
     * mobile, still compiles; requestDt comes after the int status.
     */
    public RequestHistory( int idx, String latitude, String longitude, String address, String mobile, int reqstatus, String requestDt, String delyn ) {
        this.IDX = idx;
        this.LATITUDE = latitude;
        this.LONGITUDE = longitude;
        this.ADDRESS = address;
        this.MOBILE = mobile;
        this.REQSTATUS = reqstatus;
        this.REQUESTDT = requestDt;
        this.DELYN = delyn;
    }

    public int getIDX() {
        return IDX;
    }

    public void setIDX(int value) {
        this.IDX = value;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String value) {
        this.LATITUDE = value;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String value) {
        this.LONGITUDE = value;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String value) {
        this.ADDRESS = value;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String value) {
        this.MOBILE = value;
    }

    public int getREQSTATUS() {
        return REQSTATUS;
    }

    public void setREQSTATUS(int value) {
        this.REQSTATUS = value;
    }

    public String getREQUESTDT() {
        return REQUESTDT;
    }

    public void setREQUESTDT(String value) {
        this.REQUESTDT = value;
    }

    public String getACCEPTDT() {
        return ACCEPTDT;
    }

    public void setACCEPTDT(String value) {
        this.ACCEPTDT = value;
    }

    public String getDEPARTUREDT() {
        return DEPARTUREDT;
    }

    public void setDEPARTUREDT(String value) {
        this.DEPARTUREDT = value;
    }

    public String getARRIVALDT() {
        return ARRIVALDT;
    }

    public void setARRIVALDT(String value) {
        this.ARRIVALDT = value;
    }

    public String getCHARGINGDT() {
        return CHARGINGDT;
    }

    public void setCHARGINGDT(String value) {
        this.CHARGINGDT = value;
    }

    public String getCOMPLEATEDT() {
        return COMPLEATEDT;
    }

    public void setCOMPLEATEDT(String value) {
        this.COMPLEATEDT = value;
    }

    public String getCANCLEDT() {
        return CANCLEDT;
    }

    public void setCANCLEDT(String value) {
        this.CANCLEDT = value;
    }

    public String getDELYN() {
        return DELYN;
    }

    public void setDELYN(String value) {
        this.DELYN = value;
    }

    public String getDRIVERIDX() {
        return DRIVERIDX;
    }

    public void setDRIVERIDX(String value) {
        this.DRIVERIDX = value;
    }


    /**
     * Passes REQUESTDT to HmDateUtil.convertUtc2Local with the input pattern
     * yyyy-MM-dd'T'HH:mm:ss.SSS and the output pattern yyyy-MM-dd aa hh:mm. The output uses a
     * 12-hour clock with the AM/PM marker before the hour; how a null or non-matching REQUESTDT
     * comes out is up to that helper.
     */
    public String getConvertRequestDateFormat() {
        return HmDateUtil.convertUtc2Local(REQUESTDT, "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd aa hh:mm");
    }
}
