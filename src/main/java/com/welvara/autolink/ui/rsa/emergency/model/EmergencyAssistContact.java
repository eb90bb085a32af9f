package com.welvara.autolink.ui.rsa.emergency.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One emergency contact: the name and mobile number that an emergency or crash message goes to.
 */
public class EmergencyAssistContact {

    @SerializedName("NAME")
    @Expose
    private String nAME;
    @SerializedName("MOBILE")
    @Expose
    private String mOBILE;

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public String getMOBILE() {
        return mOBILE;
    }

    public void setMOBILE(String mOBILE) {
        this.mOBILE = mOBILE;
    }
}
