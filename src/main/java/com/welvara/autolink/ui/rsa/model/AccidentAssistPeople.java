/*
 * Gson model for one person entry in an accident-assist record: an IDX number, a PEOPLETYPE
 * string, and name, contact, address and MEMO strings. Lists of it sit under the
 * AccidentAssistPeople key in AccidentGetHandlerResponse.Data and
 * AccidentHandlerSaveUpdateRequest.
 */
package com.welvara.autolink.ui.rsa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccidentAssistPeople {

    /**
     * Primitive int: a missing IDX key reads back as 0, and an entry built in code sends IDX 0
     * unless setIDX is called.
     */
    @SerializedName("IDX")
    @Expose
    private int IDX;
    /**
     * PEOPLETYPE is free text; nothing here checks its value, so whatever string the caller or
     * reply supplies passes through.
     */
    @SerializedName("PEOPLETYPE")
    @Expose
    private String PEOPLETYPE;
    @SerializedName("FIRSTNAME")
    @Expose
    private String FIRSTNAME;
    @SerializedName("LASTNAME")
    @Expose
    private String LASTNAME;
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
    /**
     * This MEMO belongs to the person entry and is separate from MEMO in AccidentAssistMain,
     * though both use the same key name.
     */
    @SerializedName("MEMO")
    @Expose
    private String MEMO;

    public int getIDX() {
        return IDX;
    }

    public void setIDX(int IDX) {
        this.IDX = IDX;
    }

    public String getPEOPLETYPE() {
        return PEOPLETYPE;
    }

    public void setPEOPLETYPE(String PEOPLETYPE) {
        this.PEOPLETYPE = PEOPLETYPE;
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

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

}
