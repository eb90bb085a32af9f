/*
 * Builds the JSON body for a single-dealer lookup. The body holds two device values read from
 * preferences and encrypted, the user id from LoginManager, and a data object that carries only
 * the dealer code. newInstance fills every field in one pass.
 */
package com.welvara.autolink.ui.dealer.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class MxDealerInfoRequest {

    @SerializedName("vin")
    @Expose
    private String vin;

    @SerializedName("uid")
    @Expose
    private String uid;

    @SerializedName("uud")
    @Expose
    private String uud;

    @SerializedName("data")
    @Expose
    private MxDealerNetworkData data;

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

    public MxDealerNetworkData getData() {
        return data;
    }

    public void setData(MxDealerNetworkData data) {
        this.data = data;
    }

    public static MxDealerInfoRequest newInstance(Context context, String dealerCode) {
        MxDealerInfoRequest request = new MxDealerInfoRequest();
        // If any step throws, the exception is rethrown unchecked so that a partly filled
        // request is never returned.
        try {
            RbPreference preference = new RbPreference(context);
            // VIN and UUID are each passed through AES_Encode with the same key argument, so
            // newInstance stores only their encoded form.
            String vin = AES256Cipher.AES_Encode(preference.getVinNumber(), "<AES256_KEY_PLACEHOLDER>");
            request.setVin(vin);

            String uud = AES256Cipher.AES_Encode(preference.getUUID(), "<AES256_KEY_PLACEHOLDER>");
            request.setUud(uud);

            // Unlike VIN and UUID, the user id is not passed through AES_Encode here; it is used
            // exactly as LoginManager returns it.
            request.setUid(LoginManager.getInstance().getEncryptUserId());

            MxDealerNetworkData data = new MxDealerNetworkData();
            // Only the code is set; the latitude, longitude, km, name and orderby fields used by
            // the network search stay unset.
            data.setCode(dealerCode);
            request.setData(data);
        } catch (Exception e) {
            throw new IllegalStateException("Unable to build dealer info request", e);
        }
        return request;
    }

}
