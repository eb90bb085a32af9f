package com.welvara.autolink.ui.drivelog.model;

/**
 * One point of a drive route, latitude and longitude as the strings the drive history stores.
 */
public class LocationModel {

    private String lat;
    private String lng;

    public LocationModel(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
