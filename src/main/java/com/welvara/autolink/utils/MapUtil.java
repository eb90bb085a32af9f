/*
 * Centres a Google map on a position at a fixed zoom, taking either a Location or one read through
 * GpsInfo.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.welvara.autolink.service.GpsInfo;

/**
 * Moves a map's camera to the phone's position.
 */
public class MapUtil {

    private static final float CURRENT_LOCATION_ZOOM = 16f;

    private MapUtil() {
    }

    public static void moveCurrentLocation(Location location, GoogleMap map) {
        // If either is null nothing happens, so a missing position leaves the camera where it was.
        if (location == null || map == null) {
            return;
        }
        // moveCamera jumps there without animation.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), CURRENT_LOCATION_ZOOM));
    }

    public static void moveCurrentLocation(Context context, GoogleMap map) {
        moveCurrentLocation(new GpsInfo(context).getLocation(), map);
    }
}
