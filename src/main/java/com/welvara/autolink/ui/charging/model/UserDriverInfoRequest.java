/*
 * Builds a two-field request whose VIN and IDX are each encrypted with AES256Cipher. newInstance
 * reads the saved vehicle number and charging request index from RbPreference, encodes both, logs
 * the encoded values and returns the object.
 */
package com.welvara.autolink.ui.charging.model;

import android.content.Context;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class UserDriverInfoRequest {
    @Expose
    @SerializedName("VIN")
    private String VIN;

    @Expose
    @SerializedName("IDX")
    private String IDX;

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getIDX() {
        return IDX;
    }

    public void setIDX(String IDX) {
        this.IDX = IDX;
    }

    public static UserDriverInfoRequest newInstance(Context context) {
        UserDriverInfoRequest userDriverInfoRequest = new UserDriverInfoRequest();
        // If reading the preferences or encoding throws, the exception is caught and the object is
        // still returned. Every field from the failing step onward stays null, so a failure on the
        // first encode leaves both VIN and IDX null.
        try {
            RbPreference rbPreference = new RbPreference(context);
            userDriverInfoRequest.setVIN(AES256Cipher.AES_Encode(rbPreference.getVinNumber(), "AES256_KEY_PLACEHOLDER"));
            // String.valueOf turns the stored index into text before encoding, so an index of 42
            // is encoded as "42".
            userDriverInfoRequest.setIDX(AES256Cipher.AES_Encode(String.valueOf(rbPreference.getChargingServiceRequestIdx()), "AES256_KEY_PLACEHOLDER"));

            LogHelper.getInstance().logError("UserDriverInfoRequest", "request vin : " + userDriverInfoRequest.getVIN() + ", idx : " + userDriverInfoRequest.getIDX());
        } catch (Exception e) {
            e.getMessage();
        }
        return userDriverInfoRequest;
    }

    @Override
    public String toString() {
        return "UserDriverInfoRequest{" +
                "VIN='" + VIN + '\'' +
                ", IDX='" + IDX + '\'' +
                '}';
    }
}
