package com.welvara.autolink.ui.dealer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "data" part of a dealer search (position, radius in km, name, order) or of a dealer info
 * request (dealer code). Fields left null are not sent.
 */
public class MxDealerNetworkData {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("latitude")
    @Expose
    private String latitude;

    @SerializedName("longitude")
    @Expose
    private String longitude;

    @SerializedName("km")
    @Expose
    private String km;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("orderby")
    @Expose
    private String orderby;

    public void setCode(String code) {
        this.code = code;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }
}
