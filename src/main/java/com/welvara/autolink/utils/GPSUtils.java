/*
 * Keeps a single location listener that registers once for GPS and network updates, caches the
 * newest fix and posts a SendLocationUpdateEvent on the bus for the first fix only. Callers can
 * also check whether the GPS provider is enabled, read the GPS provider's last known location, or
 * show a dialog that sends the user to the system location settings and closes the calling
 * activity.
 */
package com.welvara.autolink.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.place.eventbus.BusProvider;
import com.welvara.autolink.ui.poi.event.SendLocationUpdateEvent;

public class GPSUtils implements LocationListener{

    private Context context;

    /**
     * Updates are requested at most every 10 metres and every 60000 ms, which is one minute.
     */
    private static final long MIN_DISTANCE_UPDates = 10;

    private static final long MIN_TIME_UPDates = 1000 * 60;

    private Location location;

    /**
     * The context passed on the first getInstance call is kept for the app's lifetime. Later calls
     * ignore their argument. The method is synchronized so concurrent first calls cannot build two
     * listeners.
     */
    private static GPSUtils instance;

    public static synchronized GPSUtils getInstance(Context context){
        if (instance == null) {
            instance = new GPSUtils(context);
        }
        return instance;
    }

    private GPSUtils(Context context) {
        this.context = context;

        this.location = null;

        try{
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // When either provider is enabled, both are registered with this listener. A
            // SecurityException, such as a missing location permission, is only printed, which
            // leaves location null and no updates registered.
            if (isGPSEnabled || isNetworkEnabled) {

                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_UPDates,
                        MIN_DISTANCE_UPDates,
                        this
                );

                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_UPDates,
                        MIN_DISTANCE_UPDates,
                        this
                );
            } else {

                if(isGPSEnabled){
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME_UPDates,
                            MIN_DISTANCE_UPDates,
                            this
                    );
                }else if(isNetworkEnabled){
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            MIN_TIME_UPDates,
                            MIN_DISTANCE_UPDates,
                            this
                    );
                }
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isGPSEnabled(){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        return isGPSEnabled;
    }

    /**
     * Returns the GPS provider's last known fix, which may be null. The cached field is returned
     * only when that lookup throws.
     */
    public Location getLocation(){
        try{
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);


        }catch(SecurityException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return location;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The bus event fires only for the first fix after construction, while location is still
        // null. Later fixes just replace the cached value.
        if(this.location == null){
            this.location = location;
            BusProvider.getInstance().post(new SendLocationUpdateEvent(location));
        }
        this.location = location;
    }

    /**
     * These three callbacks are left empty; they exist only to satisfy the LocationListener
     * interface.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Function to show settings alert dialog
     * */
    public void showSettingsAlert(final Activity activity){
        // The dialog cannot be cancelled and has only a positive button. Tapping it opens the
        // system location settings and then finishes the given activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setMessage(context.getString(R.string.no_gps_msg)).setCancelable(false)
                .setPositiveButton(context.getString(R.string.enable_location_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(intent);
                        activity.finish();


                    }
                }).show();
    }
}
