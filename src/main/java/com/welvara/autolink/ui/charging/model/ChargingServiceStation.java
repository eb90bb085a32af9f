package com.welvara.autolink.ui.charging.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One charging station of the delivery charging service, as EVStationHandler lists it.
 * Serializable, so it can travel in a fragment's arguments. Coordinates stay strings as received;
 * distance (km) is filled in by the screens from a distance request.
 */
public class ChargingServiceStation implements Serializable {

    @Expose
    @SerializedName("NAME")
    private String stationName;
    @Expose
    @SerializedName("ADDRESS")
    private String stationAddress;
    @Expose
    @SerializedName("ZIPCODE")
    private String zipCode;
    @Expose
    @SerializedName("TEL")
    private String tel;
    @Expose
    @SerializedName("LATITUDE")
    private String latitude;
    @Expose
    @SerializedName("LONGITUDE")
    private String longitude;

    private float distance;

    public ChargingServiceStation(String stationName, String stationAddress, String zipCode, String tel,
                                  String latitude, String longitude) {
        this.stationName = stationName;
        this.stationAddress = stationAddress;
        this.zipCode = zipCode;
        this.tel = tel;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public String getTel() {
        return tel;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
