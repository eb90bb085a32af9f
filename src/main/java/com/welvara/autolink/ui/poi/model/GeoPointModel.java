/*
 * Holds one latitude/longitude pair, copied at construction from a Maps LatLng, an Android
 * Location, or a nearby-search Location read through getLat and getLng. The static newInstance
 * overloads forward to the matching constructor. There are no setters, so a point never changes
 * once it is built.
 */
package com.welvara.autolink.ui.poi.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

public class GeoPointModel {

    private double latitude;
    private double longitude;

    /**
     * Leaves both coordinates at their default 0.0.
     */
    public GeoPointModel() {
    }

    public GeoPointModel(LatLng latLng) {
        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;
    }

    public GeoPointModel(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public GeoPointModel(com.welvara.autolink.common.model.nearbysearch.Location location) {
        this.latitude = location.getLat();
        this.longitude = location.getLng();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public static GeoPointModel newInstance(LatLng latLng) {
        return new GeoPointModel(latLng);
    }

    public static GeoPointModel newInstance(Location location) {
        return new GeoPointModel(location);
    }

    public static GeoPointModel newInstance(com.welvara.autolink.common.model.nearbysearch.Location location) {
        return new GeoPointModel(location);
    }
}
