/*
 * Gson model for the DATA object of an emergency-assist fetch reply, pairing one
 * EmergencyAssistMain with a list of EmergencyAssistContact entries; EmergencyGetResponse holds
 * it, and the accessors only read and replace the two references.
 */
package com.welvara.autolink.ui.rsa.emergency.model.responce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyAssistContact;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyAssistMain;

import java.util.List;

public class DATA {

    @SerializedName("EmergencyAssistMain")
    @Expose
    private EmergencyAssistMain emergencyAssistMain;
    /**
     * Stays null when the reply has no EmergencyAssistContact key, so readers must null-check
     * before iterating.
     */
    @SerializedName("EmergencyAssistContact")
    @Expose
    private List<EmergencyAssistContact> emergencyAssistContact = null;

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

}
