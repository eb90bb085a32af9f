/*
 * Builds the request body that wraps an EmergencyCrash together with device and user identifiers.
 * newInstance fills vin and uud by AES-encoding the stored VIN and UUID with AES256Cipher, and
 * takes uid from LoginManager's encrypted user id. Callers then attach the crash, as the popup
 * does through setEmergencyCrash. The EmergencyAssistMain part and the contact list are serialized
 * under their own keys when set.
 */
package com.welvara.autolink.ui.rsa.emergency.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

import java.util.List;

public class EmergencyAssistRegisterRequest {

    @SerializedName("uud")
    @Expose
    private String uud;

    @SerializedName("vin")
    @Expose
    private String vin;

    @SerializedName("uid")
    @Expose
    private String uid;

    @SerializedName("EmergencyCrash")
    @Expose
    private EmergencyCrash emergencyCrash;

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

    public EmergencyAssistMain getEmergencyAssistMain() {
        return emergencyAssistMain;
    }

    public void setEmergencyAssistMain(EmergencyAssistMain emergencyAssistMain) {
        this.emergencyAssistMain = emergencyAssistMain;
    }

    public List<EmergencyAssistContact> getEmergencyAssistContact() {
        return emergencyAssistContact;
    }

    public void setEmergencyAssistContact(List<EmergencyAssistContact> emergencyAssistContact) {
        this.emergencyAssistContact = emergencyAssistContact;
    }

    @Expose
    @SerializedName("EmergencyAssistMain")
    private EmergencyAssistMain emergencyAssistMain;

    @Expose
    @SerializedName("EmergencyAssistContact")
    private List<EmergencyAssistContact> emergencyAssistContact = null;

    public EmergencyCrash getEmergencyCrash() {
        return emergencyCrash;
    }

    public void setEmergencyCrash(EmergencyCrash emergencyCrash) {
        this.emergencyCrash = emergencyCrash;
    }


    /**
     * Any exception stops the filling at that step. Fields set before it keep their values, the
     * rest stay null, and the partly filled request is still returned rather than thrown.
     */
    public static EmergencyAssistRegisterRequest newInstance(Context context) {
        EmergencyAssistRegisterRequest emergencyAssistRegisterRequest = new EmergencyAssistRegisterRequest();
        try {
            RbPreference rbPreference = new RbPreference(context);
            emergencyAssistRegisterRequest.setVin(AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "YOUR_AES256_KEY"));
            emergencyAssistRegisterRequest.setUud(AES256Cipher.AES_Encode(rbPreference.getUUID(), "YOUR_AES256_KEY"));
            emergencyAssistRegisterRequest.setUid(LoginManager.getInstance().getEncryptUserId());
        } catch (Exception ex) {
            ex.getMessage();
        }
        return emergencyAssistRegisterRequest;
    }

}
