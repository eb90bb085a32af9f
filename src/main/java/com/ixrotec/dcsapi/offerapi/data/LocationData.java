package com.ixrotec.dcsapi.offerapi.data;

/**
 * A GPS position in degrees, the parameter of SET_GPS_LOCATION.
 */
public class LocationData {
    private double lat;
    private double lng;

    public LocationData(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
