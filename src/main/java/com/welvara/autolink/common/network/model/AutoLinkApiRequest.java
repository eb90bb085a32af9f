package com.welvara.autolink.common.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Fields every AutoLink API body starts with: the car, the user and the phone, each encrypted.
 * AutoLinkApiFactory fills them.
 */
public class AutoLinkApiRequest {

    @SerializedName("vin")
    @Expose
    private String vin;

    @SerializedName("uid")
    @Expose
    private String uid;

    @SerializedName("uud")
    @Expose
    private String uud;

    void setIdentity(String vin, String uid, String uud) {
        this.vin = vin;
        this.uid = uid;
        this.uud = uud;
    }
}
