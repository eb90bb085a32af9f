/*
 * Gson model for the main record of an accident-assist case: its IDX, ACCDATE and ACCADDRESS text,
 * a coordinate pair, WHATHAPPEND and MEMO text, and VIN, PLATENUMBER, LICENCENUMER, ODOMETER,
 * CORPCODE and USERID strings. It sits under the AccidentAssistMain key in both
 * AccidentGetHandlerResponse.Data and AccidentHandlerSaveUpdateRequest; the accessors are plain
 * field reads and writes.
 */
package com.welvara.autolink.ui.rsa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccidentAssistMain {

    /**
     * IDX is a String here while the driver, people and photo models use int; Gson's String reader
     * also accepts a JSON number, so a numeric IDX still parses.
     */
    @SerializedName("IDX")
    @Expose
    private String IDX;
    /**
     * Kept as raw JSON text; nothing in this class parses it as a date.
     */
    @SerializedName("ACCDATE")
    @Expose
    private String ACCDATE;
    /**
     * Double wrappers, so a missing coordinate stays null rather than 0.0 and must be null-checked
     * before unboxing.
     */
    @SerializedName("LATITUDE")
    @Expose
    private Double LATITUDE;
    @SerializedName("LONGITUDE")
    @Expose
    private Double LONGITUDE;
    @SerializedName("ACCADDRESS")
    @Expose
    private String ACCADDRESS;
    @SerializedName("WHATHAPPEND")
    @Expose
    private String WHATHAPPEND;
    @SerializedName("MEMO")
    @Expose
    private String MEMO;
    @SerializedName("VIN")
    @Expose
    private String VIN;
    @SerializedName("PLATENUMBER")
    @Expose
    private String PLATENUMBER;
    @SerializedName("LICENCENUMER")
    @Expose
    private String LICENCENUMER;
    @SerializedName("ODOMETER")
    @Expose
    private String ODOMETER;
    @SerializedName("CORPCODE")
    @Expose
    private String CORPCODE;
    @SerializedName("USERID")
    @Expose
    private String USERID;

    public String getIDX() {
        return IDX;
    }

    public void setIDX(String IDX) {
        this.IDX = IDX;
    }

    public String getACCDATE() {
        return ACCDATE;
    }

    public void setACCDATE(String ACCDATE) {
        this.ACCDATE = ACCDATE;
    }

    public Double getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(Double LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public Double getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(Double LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getACCADDRESS() {
        return ACCADDRESS;
    }

    public void setACCADDRESS(String ACCADDRESS) {
        this.ACCADDRESS = ACCADDRESS;
    }

    public String getWHATHAPPEND() {
        return WHATHAPPEND;
    }

    public void setWHATHAPPEND(String WHATHAPPEND) {
        this.WHATHAPPEND = WHATHAPPEND;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getPLATENUMBER() {
        return PLATENUMBER;
    }

    public void setPLATENUMBER(String PLATENUMBER) {
        this.PLATENUMBER = PLATENUMBER;
    }

    /**
     * The accessor is named LICENCENUMBER but reads the LICENCENUMER field, and the JSON key stays
     * LICENCENUMER because Gson maps fields, not accessors.
     */
    public String getLICENCENUMBER() {
        return LICENCENUMER;
    }

    public void setLICENCENUMBER(String LICENCENUMER) {
        this.LICENCENUMER = LICENCENUMER;
    }

    public String getODOMETER() {
        return ODOMETER;
    }

    public void setODOMETER(String ODOMETER) {
        this.ODOMETER = ODOMETER;
    }

    public String getCORPCODE() {
        return CORPCODE;
    }

    public void setCORPCODE(String CORPCODE) {
        this.CORPCODE = CORPCODE;
    }

    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

}
