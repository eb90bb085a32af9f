package com.welvara.autolink.utils;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;

/**
 * The phone's last position from Google Play services' fused location provider.
 */
public class GoogleServiceLocationUtil {

    private GoogleServiceLocationUtil() {
    }

    /** The listener gets the task; its result is null when no position is known. */
    public static void getLocation(Activity activity, OnCompleteListener<Location> listener) {
        try {
            LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnCompleteListener(activity, listener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
