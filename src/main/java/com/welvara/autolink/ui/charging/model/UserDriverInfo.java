/*
 * Holds values that Gson maps from upper-case JSON keys, every one kept as a String with no checks
 * or conversion. It implements Serializable, so an instance can be stored or passed whole through
 * Java serialization; all of its fields are Strings, which need no extra handling for that.
 * toString gives a one-line text dump of most of the fields.
 */
package com.welvara.autolink.ui.charging.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDriverInfo implements Serializable {
    @Expose
    @SerializedName("VINNUM")
    private String VINNUM;

    /**
     * IDX and REQSTATUS are Strings here, whereas RequestStatus holds the same JSON names as ints.
     * Any numeric comparison therefore needs parsing first: Integer.parseInt("30") gives 30, while
     * parseInt(null) or parseInt("") throws NumberFormatException.
     */
    @Expose
    @SerializedName("IDX")
    private String IDX;

    @Expose
    @SerializedName("REQSTATUS")
    private String REQSTATUS;

    @Expose
    @SerializedName("GID")
    private String GID;           //개인고유번호

    @Expose
    @SerializedName("ID")
    private String ID;           //개인고유 id

    @Expose
    @SerializedName("TOKEN")
    private String TOKEN;           //푸시 고유 토큰

    @Expose
    @SerializedName("DRIVERNAME")
    private String DRIVERNAME;      //드라이버 이름

    @Expose
    @SerializedName("DRIVERMOBILE")
    private String DRIVERMOBILE;    //드라이버 연락처

    @Expose
    @SerializedName("FNAME")
    private String FNAME;           //파일명

    @Expose
    @SerializedName("FPATH")
    private String FPATH;           //파일경로

    @Expose
    @SerializedName("SNAME")
    private String SNAME;           //서버명

    @Expose
    @SerializedName("TNAME")
    private String TNAME;           //펌웨어

    public String getVINNUM() {
        return VINNUM;
    }

    public void setVINNUM(String VINNUM) {
        this.VINNUM = VINNUM;
    }

    public String getIDX() {
        return IDX;
    }

    public void setIDX(String IDX) {
        this.IDX = IDX;
    }

    public String getREQSTATUS() {
        return REQSTATUS;
    }

    public void setREQSTATUS(String REQSTATUS) {
        this.REQSTATUS = REQSTATUS;
    }

    public String getGID() {
        return GID;
    }

    public void setGID(String GID) {
        this.GID = GID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    public String getDRIVERNAME() {
        return DRIVERNAME;
    }

    public void setDRIVERNAME(String DRIVERNAME) {
        this.DRIVERNAME = DRIVERNAME;
    }

    public String getDRIVERMOBILE() {
        return DRIVERMOBILE;
    }

    public void setDRIVERMOBILE(String DRIVERMOBILE) {
        this.DRIVERMOBILE = DRIVERMOBILE;
    }

    public String getFNAME() {
        return FNAME;
    }

    public void setFNAME(String FNAME) {
        this.FNAME = FNAME;
    }

    public String getFPATH() {
        return FPATH;
    }

    public void setFPATH(String FPATH) {
        this.FPATH = FPATH;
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

    /**
     * Joins ten fields, VINNUM through FPATH, as "NAME : value" pairs separated by ", ". A field
     * that was never set prints as "null" rather than throwing, so this works on a partly filled
     * object.
     */
    @Override
    public String toString() {
        return "VINNUM : " + VINNUM + ", IDX : " + IDX + ", REQSTATUS : " + REQSTATUS + ", GID : " + GID + ", ID : " + ID+ ", TOKEN : " + TOKEN + ", DRIVERNAME : " + DRIVERNAME + ", DRIVERMOBILE : " + DRIVERMOBILE+ ", FNAME : " + FNAME + ", FPATH : " + FPATH;
    }
}
