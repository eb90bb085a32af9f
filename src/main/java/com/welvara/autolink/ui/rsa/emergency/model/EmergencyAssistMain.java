/*
 * Gson model for a JSON object holding VIN, USERID and EMERGENCYMSG strings, each read and written
 * through a plain getter and setter.
 */
package com.welvara.autolink.ui.rsa.emergency.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyAssistMain {

    /**
     * SerializedName fixes the JSON key. Expose takes effect only with a Gson built to exclude
     * unexposed fields.
     */
    @SerializedName("VIN")
    @Expose
    private String vIN;
    @SerializedName("USERID")
    @Expose
    private String uSERID;
    @SerializedName("EMERGENCYMSG")
    @Expose
    private String eMERGENCYMSG;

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

    public String getEMERGENCYMSG() {
        return eMERGENCYMSG;
    }

    public void setEMERGENCYMSG(String eMERGENCYMSG) {
        this.eMERGENCYMSG = eMERGENCYMSG;
    }

}
