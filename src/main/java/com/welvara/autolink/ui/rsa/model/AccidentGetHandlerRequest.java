/*
 * Request body for fetching one accident-assist record by idx. newInstance fills vin and uud by
 * AES-encoding values read from RbPreference, uid from LoginManager, and idx from its argument.
 */
package com.welvara.autolink.ui.rsa.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class AccidentGetHandlerRequest {

    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("uud")
    @Expose
    private String uud;
    @SerializedName("idx")
    @Expose
    private String idx;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUud() {
        return uud;
    }

    public void setUud(String uud) {
        this.uud = uud;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    /**
     * Fills vin, uud, uid and idx in that order; any exception is caught and the partly filled
     * object returned, e.g. if encoding the UUID throws, only vin is set and a default Gson
     * instance writes just the vin key.
     */
    public static AccidentGetHandlerRequest newInstance(Context context, String accidentIdx) {
        AccidentGetHandlerRequest result = new AccidentGetHandlerRequest();
        try {
            RbPreference pref = new RbPreference(context);
            result.setVin(AES256Cipher.AES_Encode(pref.getVinNumber(),"YOUR_AES256_KEY_PLACEHOLDER_HERE"));
            result.setUud(AES256Cipher.AES_Encode(pref.getUUID(),"YOUR_AES256_KEY_PLACEHOLDER_HERE"));
            result.setUid(LoginManager.getInstance().getEncryptUserId());
            // The record index is stored unencoded, unlike vin and uud.
            result.setIdx(accidentIdx);
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }
}
