/*
 * Gson model for one driver entry in an accident-assist record, carrying an IDX number plus name,
 * licence, contact, address and vehicle text fields. It is the list element type in
 * AccidentGetHandlerResponse.Data and AccidentHandlerSaveUpdateRequest, and its accessors only get
 * and set fields.
 */
package com.welvara.autolink.ui.rsa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccidentAssistDriver {

    /**
     * A primitive int, so an absent IDX key reads as 0 and serialization always writes IDX, even
     * when it was never set.
     */
    @SerializedName("IDX")
    @Expose
    private int IDX;
    /**
     * Each String field stays null when its key is missing, and a default Gson instance leaves
     * null fields out of the JSON it writes.
     */
    @SerializedName("FIRSTNAME")
    @Expose
    private String FIRSTNAME;
    @SerializedName("LASTNAME")
    @Expose
    private String LASTNAME;
    @SerializedName("LICENCENUMER")
    @Expose
    private String LICENCENUMER;
    @SerializedName("MOBILE")
    @Expose
    private String MOBILE;
    @SerializedName("REGIONSTATE")
    @Expose
    private String REGIONSTATE;
    @SerializedName("POSTCODE")
    @Expose
    private String POSTCODE;
    @SerializedName("ADDRESS")
    @Expose
    private String ADDRESS;
    @SerializedName("VEHICLETYPE")
    @Expose
    private String VEHICLETYPE;
    @SerializedName("VEHICLESALE")
    @Expose
    private String VEHICLESALE;
    @SerializedName("VEHICLEMODEL")
    @Expose
    private String VEHICLEMODEL;
    /**
     * Same key as PLATENUMBER in AccidentAssistMain, but the two are separate fields with nothing
     * linking them.
     */
    @SerializedName("PLATENUMBER")
    @Expose
    private String PLATENUMBER;

    public int getIDX() {
        return IDX;
    }

    public void setIDX(int IDX) {
        this.IDX = IDX;
    }

    public String getFIRSTNAME() {
        return FIRSTNAME;
    }

    public void setFIRSTNAME(String FIRSTNAME) {
        this.FIRSTNAME = FIRSTNAME;
    }

    public String getLASTNAME() {
        return LASTNAME;
    }

    public void setLASTNAME(String LASTNAME) {
        this.LASTNAME = LASTNAME;
    }

    public String getLICENCENUMER() {
        return LICENCENUMER;
    }

    public void setLICENCENUMER(String LICENCENUMER) {
        this.LICENCENUMER = LICENCENUMER;
    }

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String MOBILE) {
        this.MOBILE = MOBILE;
    }

    public String getREGIONSTATE() {
        return REGIONSTATE;
    }

    public void setREGIONSTATE(String REGIONSTATE) {
        this.REGIONSTATE = REGIONSTATE;
    }

    public String getPOSTCODE() {
        return POSTCODE;
    }

    public void setPOSTCODE(String POSTCODE) {
        this.POSTCODE = POSTCODE;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getVEHICLETYPE() {
        return VEHICLETYPE;
    }

    public void setVEHICLETYPE(String VEHICLETYPE) {
        this.VEHICLETYPE = VEHICLETYPE;
    }

    public String getVEHICLESALE() {
        return VEHICLESALE;
    }

    public void setVEHICLESALE(String VEHICLESALE) {
        this.VEHICLESALE = VEHICLESALE;
    }

    public String getVEHICLEMODEL() {
        return VEHICLEMODEL;
    }

    public void setVEHICLEMODEL(String VEHICLEMODEL) {
        this.VEHICLEMODEL = VEHICLEMODEL;
    }

    public String getPLATENUMBER() {
        return PLATENUMBER;
    }

    public void setPLATENUMBER(String PLATENUMBER) {
        this.PLATENUMBER = PLATENUMBER;
    }

}
