/*
 * JSON body for a fill-up report. It carries the vehicle VIN and device UUID, both encrypted with
 * AES256Cipher, the encrypted user id from LoginManager, and a FillUpMain with the fill-up
 * details. newInstance assembles all of this and is the intended way to build the request.
 * GasNetworkManager then serializes and posts it.
 */
package com.welvara.autolink.ui.drivelog.network;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;

public class FillUpHandlerRequest {

    /**
     * Holds the VIN only after encryption, never in plain text.
     */
    @SerializedName("vin")
    @Expose
    private String vin;
    @SerializedName("uid")
    @Expose
    private String uid;
    /**
     * Encrypted device UUID from RbPreference.
     */
    @SerializedName("uud")
    @Expose
    private String uud;
    @SerializedName("FillUpMain")
    @Expose
    private FillUpMain fillUpMain;

    /**
     *
     * @return
     * The vin
     */
    public String getVin() {
        return vin;
    }

    /**
     *
     * @param vin
     * The vin
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     *
     * @return
     * The uid
     */
    public String getUid() {
        return uid;
    }

    /**
     *
     * @param uid
     * The uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     *
     * @return
     * The uud
     */
    public String getUud() {
        return uud;
    }

    /**
     *
     * @param uud
     * The uud
     */
    public void setUud(String uud) {
        this.uud = uud;
    }

    /**
     *
     * @return
     * The fillUpMain
     */
    public FillUpMain getFillUpMain() {
        return fillUpMain;
    }

    /**
     *
     * @param fillUpMain
     * The FillUpMain
     */
    public void setFillUpMain(FillUpMain fillUpMain) {
        this.fillUpMain = fillUpMain;
    }

    /**
     * All values are taken as strings and copied unchanged into FillUpMain.
     */
    public static FillUpHandlerRequest newInstance(Context context, String fillDate, String latitude, String longitude, String odo, String price, String cost, String amount) {

        FillUpHandlerRequest apiRequest = new FillUpHandlerRequest();

        try {

            RbPreference preference = new RbPreference(context);

            // The VIN and UUID are encrypted with the same key constant. The uid is already
            // encrypted by LoginManager.
            apiRequest.setVin(AES256Cipher.AES_Encode(preference.getVinNumber(), "AES_256_KEY_PLACEHOLDER"));
            apiRequest.setUud(AES256Cipher.AES_Encode(preference.getUUID(), "AES_256_KEY_PLACEHOLDER"));
            apiRequest.setUid(LoginManager.getInstance().getEncryptUserId());

            FillUpMain main = new FillUpMain();
            main.setFillDate(fillDate);
            main.setLatitude(latitude);
            main.setLongitude(longitude);
            main.setOdo(odo);
            main.setPrice(price);
            main.setCost(cost);
            main.setAmount(amount);

            apiRequest.setFillUpMain(main);

        } catch (Exception e) {
            // On any failure the exception is dropped. The partly filled request is still
            // returned, so later fields may be null.
            e.getMessage();
        }

        return apiRequest;
    }
}
