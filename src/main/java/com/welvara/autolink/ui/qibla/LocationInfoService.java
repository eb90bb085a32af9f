package com.welvara.autolink.ui.qibla;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.welvara.autolink.service.GpsInfo;

/**
 * The qibla compass's view of the phone's position: the fix that GpsInfo finds when it is made.
 */
public class LocationInfoService extends GpsInfo {

    private final Context mContext;
    private Location mLocation;

    public LocationInfoService(Context context) {
        super(context);
        mContext = context;
        mLocation = getLocation();
    }

    @Override
    public boolean isGetLocation() {
        return mLocation != null;
    }

    public double getLatitude() {
        return mLocation != null ? mLocation.getLatitude() : 0;
    }

    public double getLongitude() {
        return mLocation != null ? mLocation.getLongitude() : 0;
    }

    /** Asks to open the location settings; only a screen can ask. */
    public void showSettingsAlert() {
        if (mContext instanceof Activity) {
            showSettingsAlert((Activity) mContext);
        }
    }

    /** Lets the fix go; GpsInfo only reads the last fix, so no updates run to be stopped. */
    public void stopUsingGPS() {
        mLocation = null;
    }
}
