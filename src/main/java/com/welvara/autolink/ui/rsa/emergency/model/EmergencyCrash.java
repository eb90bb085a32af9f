/*
 * Carries one crash snapshot, each field mapped to an uppercase JSON key: drive key, VIN, user,
 * position, speed, RPM, drive time, distance, odometer, two phone timestamps and a send flag.
 * getInstance fills everything except the coordinates and SENDYN, using the driving values and the
 * logged-in user id. The popup later writes latitude and longitude when the location arrives, and
 * sets SENDYN when the countdown ends or is cancelled. Boxed types let each field stay null until
 * it is set.
 */
package com.welvara.autolink.ui.rsa.emergency.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class EmergencyCrash {

    @SerializedName("DRIVEKEY")
    @Expose
    private String dRIVEKEY;
    @SerializedName("VIN")
    @Expose
    private String vIN;
    @SerializedName("USERID")
    @Expose
    private String uSERID;
    @SerializedName("LATITUDE")
    @Expose
    private Double lATITUDE;
    @SerializedName("LONGITUDE")
    @Expose
    private Double lONGITUDE;
    @SerializedName("SPEED")
    @Expose
    private Integer sPEED;
    @SerializedName("RPM")
    @Expose
    private Integer rPM;
    @SerializedName("DRIVETERM")
    @Expose
    private Integer dRIVETERM;
    @SerializedName("DISTANCE")
    @Expose
    private Float dISTANCE;
    @SerializedName("ODO")
    @Expose
    private Integer oDO;
    @SerializedName("MOBILELOCALTIME")
    @Expose
    private String mOBILELOCALTIME;
    @SerializedName("MOBILEUTCTIME")
    @Expose
    private String mOBILEUTCTIME;
    /**
     * Null until the popup decides: true after a timeout, false after the user cancels.
     */
    @SerializedName("SENDYN")
    @Expose
    private Boolean sENDYN;

    public String getDRIVEKEY() {
        return dRIVEKEY;
    }

    public void setDRIVEKEY(String dRIVEKEY) {
        this.dRIVEKEY = dRIVEKEY;
    }

    public String getVIN() {
        return vIN;
    }

    public void setVIN(String vIN) {
        this.vIN = vIN;
    }

    public String getUSERID() {
        return uSERID;
    }

    public void setUSERID(String uSERID) {
        this.uSERID = uSERID;
    }

    public Double getLATITUDE() {
        return lATITUDE;
    }

    public void setLATITUDE(Double lATITUDE) {
        this.lATITUDE = lATITUDE;
    }

    public Double getLONGITUDE() {
        return lONGITUDE;
    }

    public void setLONGITUDE(Double lONGITUDE) {
        this.lONGITUDE = lONGITUDE;
    }

    public Integer getSPEED() {
        return sPEED;
    }

    public void setSPEED(Integer sPEED) {
        this.sPEED = sPEED;
    }

    public Integer getRPM() {
        return rPM;
    }

    public void setRPM(Integer rPM) {
        this.rPM = rPM;
    }

    public Integer getDRIVETERM() {
        return dRIVETERM;
    }

    public void setDRIVETERM(Integer dRIVETERM) {
        this.dRIVETERM = dRIVETERM;
    }

    public Float getDISTANCE() {
        return dISTANCE;
    }

    public void setDISTANCE(Float dISTANCE) {
        this.dISTANCE = dISTANCE;
    }

    public Integer getODO() {
        return oDO;
    }

    public void setODO(Integer oDO) {
        this.oDO = oDO;
    }

    public String getMOBILELOCALTIME() {
        return mOBILELOCALTIME;
    }

    public void setMOBILELOCALTIME(String mOBILELOCALTIME) {
        this.mOBILELOCALTIME = mOBILELOCALTIME;
    }

    public String getMOBILEUTCTIME() {
        return mOBILEUTCTIME;
    }

    public void setMOBILEUTCTIME(String mOBILEUTCTIME) {
        this.mOBILEUTCTIME = mOBILEUTCTIME;
    }

    public Boolean getSENDYN() {
        return sENDYN;
    }

    public void setSENDYN(Boolean sENDYN) {
        this.sENDYN = sENDYN;
    }

    /**
     * The primitive arguments are boxed into the wrapper fields, so speed, RPM, distance, drive
     * time and odometer are never null in a crash made here. driveTime is stored as DRIVETERM.
     */
    public static EmergencyCrash getInstance(String driveKey, String vin, int speed, int rpm, float distance, int driveTime, int odo) {
        // The pattern writes the date, the English abbreviated weekday and the time with no
        // separator between them. Locale.ENGLISH fixes the weekday text regardless of the device
        // language.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-ddEHH:mm:ss", Locale.ENGLISH);
        EmergencyCrash emergencyCrash = new EmergencyCrash();
        emergencyCrash.setDRIVEKEY(driveKey);
        emergencyCrash.setVIN(vin);
        emergencyCrash.setUSERID(LoginManager.getInstance().getUserId());
        emergencyCrash.setSPEED(speed);
        emergencyCrash.setRPM(rpm);
        emergencyCrash.setDISTANCE(distance);
        emergencyCrash.setDRIVETERM(driveTime);
        emergencyCrash.setODO(odo);
        emergencyCrash.setMOBILELOCALTIME(simpleDateFormat.format(new Date()));

        // The same formatter is switched to UTC after the local stamp is written, so both stamps
        // share one pattern and differ by time zone. Each stamp reads its own new Date(), so the
        // two can also differ by the time between the calls.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        emergencyCrash.setMOBILEUTCTIME(simpleDateFormat.format(new Date()));
        return emergencyCrash;

    }

}
