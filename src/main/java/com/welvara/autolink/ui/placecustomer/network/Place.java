package com.welvara.autolink.ui.placecustomer.network;

import java.io.Serializable;

/**
 * A place picked for the home-to-home service: a search result or a point on the map. It is
 * passed in intents and stored with the reservation, so it is Serializable.
 */
public class Place implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private String address = "";
    private String fullAddressName = "";
    private double lat;
    private double lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFullAddressName() {
        return fullAddressName;
    }

    public void setFullAddressName(String fullAddressName) {
        this.fullAddressName = fullAddressName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
