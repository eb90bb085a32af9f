/*
 * Wraps the system LocationManager to tell whether the GPS provider is on and to return the last
 * cached fix without requesting new updates. It can also show a dialog that opens the location
 * settings screen. With a null LocationManager, isGPSEnabled and isGetLocation answer false and
 * getLocation answers null.
 */
package com.welvara.autolink.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.welvara.autolink.R;

/**
 * The phone's current position, as the last fix the GPS or network provider knows.
 */
public class GpsInfo {

    private final Context mContext;
    private final LocationManager mLocationManager;

    public GpsInfo(Context context) {
        // Holding the application context means the helper does not keep an Activity alive.
        // showSettingsAlert takes the Activity separately for its dialog.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean isGPSEnabled() {
        return mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * @return the last known fix of the GPS, else of the network provider; null when there is none
     */
    public Location getLocation() {
        if (mLocationManager == null) {
            return null;
        }
        try {
            // GPS is asked first. The network fix is used only when GPS has none, even if the
            // network fix is more recent.
            Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location;
        } catch (SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isGetLocation() {
        // Runs a fresh lookup on each call, so a later getLocation call can give a different
        // answer.
        return getLocation() != null;
    }

    /**
     * GPS 설정 화면으로 이동할지 묻는다.
     */
    public void showSettingsAlert(final Activity activity) {
        // The dialog is built on the given Activity because a dialog needs an activity window. Its
        // strings still come from the application context.
        new AlertDialog.Builder(activity)
                .setMessage(mContext.getString(R.string.no_gps_msg))
                .setPositiveButton(mContext.getString(R.string.enable_location_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
