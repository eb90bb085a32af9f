/*
 * Builds the JSON body for a dealer network search, using the same vin, uid and uud keys as the
 * single-dealer request. newInstance encodes the stored VIN and UUID and takes the user id from
 * LoginManager. It then fills the data object with the caller's location, range, name filter and
 * optional sort order, all passed as strings.
 */
package com.welvara.autolink.ui.dealer.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class MxDealerNetworkRequest {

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

    public static MxDealerNetworkRequest newInstance(Context context, String latitude, String longitude, String km, String name, String orderby) {
        MxDealerNetworkRequest request = new MxDealerNetworkRequest();
        try {
            RbPreference preference = new RbPreference(context);
            String vin = AES256Cipher.AES_Encode(preference.getVinNumber(), "<AES256_KEY_PLACEHOLDER>");
            request.setVin(vin);

            String uud = AES256Cipher.AES_Encode(preference.getUUID(), "<AES256_KEY_PLACEHOLDER>");
            request.setUud(uud);

            request.setUid(LoginManager.getInstance().getEncryptUserId());

            MxDealerNetworkData data = new MxDealerNetworkData();
            // Latitude, longitude and km are copied unchanged, with no parsing or range checks, so
            // their format is whatever the caller supplies.
            data.setLatitude(latitude);
            data.setLongitude(longitude);
            data.setKm(km);
            // A null or empty name becomes "", so name is always a non-null string in the body;
            // for example, name=null yields "".
            if (name != null && !name.isEmpty()) {
                data.setName(name);
            } else {
                data.setName("");
            }
            // Unlike name, a null or empty orderby is not replaced: setOrderby is skipped and the
            // data object keeps its own default.
            if (orderby != null && !orderby.isEmpty()) {
                data.setOrderby(orderby);
            }
            request.setData(data);
        } catch (Exception e) {
        }
        return request;
    }

}
