/*
 * Gson model for one photo entry in an accident-assist record, holding IDX, FSIZE and TSIZE as
 * ints and FNAME, SNAME and TNAME as strings, with plain accessors.
 */
package com.welvara.autolink.ui.rsa.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AccidentAssistPhoto {

    @SerializedName("IDX")
    @Expose
    private int IDX;
    @SerializedName("FNAME")
    @Expose
    private String FNAME;
    /**
     * FSIZE and TSIZE are int, so a missing key reads as 0 rather than null, and a JSON value
     * beyond the int range cannot be read into them.
     */
    @SerializedName("FSIZE")
    @Expose
    private int FSIZE;
    @SerializedName("SNAME")
    @Expose
    private String SNAME;
    @SerializedName("TNAME")
    @Expose
    private String TNAME;
    @SerializedName("TSIZE")
    @Expose
    private int TSIZE;

    public int getIDX() {
        return IDX;
    }

    public void setIDX(int IDX) {
        this.IDX = IDX;
    }

    public String getFNAME() {
        return FNAME;
    }

    public void setFNAME(String FNAME) {
        this.FNAME = FNAME;
    }

    public int getFSIZE() {
        return FSIZE;
    }

    public void setFSIZE(int FSIZE) {
        this.FSIZE = FSIZE;
    }

    public String getSNAME() {
        return SNAME;
    }

    public void setSNAME(String SNAME) {
        this.SNAME = SNAME;
    }

    public String getTNAME() {
        return TNAME;
    }

    public void setTNAME(String TNAME) {
        this.TNAME = TNAME;
    }

    public int getTSIZE() {
        return TSIZE;
    }

    public void setTSIZE(int TSIZE) {
        this.TSIZE = TSIZE;
    }

}
