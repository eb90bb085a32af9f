/*
 * Request body carrying only vin, uid and uud, the same keys as AccidentGetHandlerRequest without
 * idx; newInstance fills them from RbPreference, AES256Cipher and LoginManager.
 */
package com.welvara.autolink.ui.rsa.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class AccidentHandlerRequest {

    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("uid")
    @Expose
    private String uid;
    @SerializedName("uud")
    @Expose
    private String uud;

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

    /**
     * Sets vin, then uud, then uid; an exception at any step is caught and the object is returned
     * with the later fields still null, which a default Gson instance leaves out of the body.
     */
    public static AccidentHandlerRequest newInstance(Context context) {
        AccidentHandlerRequest result = new AccidentHandlerRequest();
        try {
            RbPreference pref = new RbPreference(context);
            result.setVin(AES256Cipher.AES_Encode(pref.getVinNumber(),"YOUR_AES256_KEY_PLACEHOLDER_HERE"));
            result.setUud(AES256Cipher.AES_Encode(pref.getUUID(),"YOUR_AES256_KEY_PLACEHOLDER_HERE"));
            // The result of getEncryptUserId is stored as returned, with no further encoding here.
            result.setUid(LoginManager.getInstance().getEncryptUserId());
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

}
