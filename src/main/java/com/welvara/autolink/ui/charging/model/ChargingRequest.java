/*
 * Carries a charging service request that Gson turns into JSON under the upper-case keys set by
 * @SerializedName. newInstance pre-fills the identity part. It reads VIN, UUD and the stored
 * request index from RbPreference and encrypts them with AES256Cipher.AES_Encode, and it takes UID
 * already encrypted from LoginManager. LATITUDE, LONGITUDE, MOBILE, TYPE, COMMENT and SOC stay
 * null for the caller to set.
 */
package com.welvara.autolink.ui.charging.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class ChargingRequest {
    @SerializedName("VIN")
    @Expose
    private String VIN;

    @SerializedName("UID")
    @Expose
    private String UID;

    @SerializedName("UUD")
    @Expose
    private String UUD;

    @SerializedName("LATITUDE")
    @Expose
    private String LATITUDE;

    @SerializedName("LONGITUDE")
    @Expose
    private String LONGITUDE;

    @SerializedName("MOBILE")
    @Expose
    private String MOBILE;

    @SerializedName("IDX")
    @Expose
    private String IDX;

    @SerializedName("TYPE")
    @Expose
    private String TYPE;

    @SerializedName("COMMENT")
    @Expose
    private String COMMENT;

    @SerializedName("SOC")
    @Expose
    private String SOC;



    public String getVIN() {
        return VIN;
    }

    public void setVIN(String value) {
        this.VIN = value;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String value) {
        this.UID = value;
    }

    public String getUUD() {
        return UUD;
    }

    public void setUUD(String value) {
        this.UUD = value;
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

    public String getMOBILE() {
        return MOBILE;
    }

    public void setMOBILE(String value) {
        this.MOBILE = value;
    }

    public String getIDX() {
        return IDX;
    }

    public void setIDX(String value) {
        this.IDX = value;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String value) {
        this.TYPE = value;
    }

    public String getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(String value) {
        this.COMMENT = value;
    }

    public String getSOC() {
        return SOC;
    }

    public void setSOC(String value) {
        this.SOC = value;
    }

    //Factory method
    public static ChargingRequest newInstance( Context context ) {
        ChargingRequest chargingRequest = new ChargingRequest();

        // Any exception from reading preferences or encrypting is caught and dropped, so the
        // caller still gets an object in which the field that failed and every later one stay
        // null.
        try {
            RbPreference preference = new RbPreference(context);

            chargingRequest.setVIN(AES256Cipher.AES_Encode(preference.getVinNumber(), "YOUR_AES256_KEY_HERE"));

            chargingRequest.setUUD(AES256Cipher.AES_Encode(preference.getUUID(), "YOUR_AES256_KEY_HERE"));

            chargingRequest.setUID(LoginManager.getInstance().getEncryptUserId());

            // The stored index is turned into its string form by concatenation before it is
            // encrypted.
            chargingRequest.setIDX(AES256Cipher.AES_Encode(preference.getChargingServiceRequestIdx() + "", "YOUR_AES256_KEY_HERE"));

        } catch (Exception e) {
            e.getMessage();
        }

        return chargingRequest;
    }

    /**
     * Leaves out TYPE and COMMENT and prints the encrypted values as they are.
     */
    @Override
    public String toString() {
        return "ChargingRequest{" +
                "VIN='" + VIN + '\'' +
                ", UID='" + UID + '\'' +
                ", UUD='" + UUD + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", MOBILE='" + MOBILE + '\'' +
                ", IDX='" + IDX + '\'' +
                ", SOC='" + SOC + '\'' +
                '}';
    }
}
