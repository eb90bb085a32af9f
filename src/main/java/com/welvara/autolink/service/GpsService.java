/*
 * Runs a bound service that takes commands through a Messenger and, on request, streams
 * high-accuracy fused location fixes back to whichever client registered its reply Messenger. A
 * client first sends MSG_CONNECT with replyTo set; that messenger is then the target of every
 * outgoing message. MSG_GPS_START checks that a GPS or network provider is enabled and subscribes
 * a callback that forwards each latest fix as MSG_SAVE_LOCATION. MSG_GPS_STOP with a String
 * address unsubscribes, then sends end-of-time, an optional drive-log save, the address and an
 * unbind request, in that order. On API 26 and later the service runs in the foreground from
 * onCreate until MSG_STOP_FOREGROUND_SERVICE.
 */
package com.welvara.autolink.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.welvara.autolink.utils.MultiLanguageUtil;
import com.welvara.autolink.utils.RbPreference;

public class GpsService extends Service {

    private static final String TAG = GpsService.class.getName();

    /**
     * Application context set in onCreate; gpsStart, startForegroundService and
     * stopForegroundService all read it, so they depend on onCreate having run first.
     */
    private Context mContext;

    // The desired interval for location updates. Inexact. Updates may be more or less frequent.
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 2500;

    // The fastest rate for active location updates. Updates will never be more frequent
    // than this value.
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    /**
     * The client and callback stay null until the first MSG_GPS_START that finds a provider
     * enabled; after that they are replaced together on each start.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    /**
     * Rebuilt by createLocationRequest on every start, just before it is passed to
     * requestLocationUpdates.
     */
    private LocationRequest mLocationRequest;

    /**
     * When both providers are disabled it only shows a localized toast and requests nothing, so no
     * MSG_SAVE_LOCATION is ever sent for that start.
     */
    private void gpsStart() {

        LogHelper.getInstance().logDebug(TAG, "# GpsService.Service - gpsStart()");

        LogHelper.getInstance().logDebug(TAG, "context : " + mContext);
        LogHelper.getInstance().logDebug(TAG, "context : " + Context.LOCATION_SERVICE);
        LogHelper.getInstance().logDebug(TAG, "context : " + mContext.getSystemService(Context.LOCATION_SERVICE));

        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isGPSEnabled && !isNetworkEnabled) {
            Toast.makeText(getApplicationContext(),
                    MultiLanguageUtil.getMultiLanguage(mContext, "autolink_r_hot_key/check_gps"),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Dropping the previous subscription first means a repeated MSG_GPS_START leaves one
            // active callback, not two each forwarding the same fixes.
            if (mFusedLocationClient != null && mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
            mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    LogHelper.getInstance().logInfo(TAG, "gpscheck, get GPS Location callback : " + locationResult.getLocations());
                    super.onLocationResult(locationResult);

                    // A result can hold several locations; only getLastLocation, the most recent
                    // one, is forwarded to the client.
                    sendMsgToDcsService(MSG_SAVE_LOCATION, locationResult.getLastLocation());
                }
            };

            createLocationRequest();

            try {
                // Updates are delivered on the looper of the calling thread, which is the
                // handler's thread when this runs from MSG_GPS_START.
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                        Looper.myLooper());
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The steps sit in separate try blocks, so a failure while removing updates still lets the
     * drive-log and address messages go out.
     */
    private void gpsStop(String address) {

        LogHelper.getInstance().logDebug(TAG, "==== gpsStop ====");

        try {
            LogHelper.getInstance().logDebug(TAG, "gpsStop, callback remove!");
            // If no start ever created the client, this call throws, the catch logs it, and
            // MSG_END_TIMEDATA is not sent.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            LogHelper.getInstance().logDebug(TAG, "gpsStop, set time end");

            sendMsgToDcsService(MSG_END_TIMEDATA, null);
        } catch (SecurityException e) {
            e.printStackTrace();
            LogHelper.getInstance().logWarn(TAG, "Security Exception : " + e.toString());
        } catch (Exception e) {
            LogHelper.getInstance().logWarn(TAG, "Exception : " + e.toString());
            e.printStackTrace();
        }

        try {
            LogHelper.getInstance().logDebug(TAG, "gpsStop, save driving history : " + pref.isDrivingHistorySave());
            if (pref.isDrivingHistorySave()) {
                sendMsgToDcsService(MSG_DRIVE_LOG_SAVE, null);
            }

            sendMsgToDcsService(MSG_GPS_TO_ADDRESS, address);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside both try blocks, so the unbind request is sent even when the earlier steps fail.
        sendMsgToDcsService(MSG_UNBIND_SERVICE, null);
    }

    /**
     * Created in onCreate; gpsStop reads the driving-history flag from it on each stop.
     */
    RbPreference pref;

    @Override
    public void onCreate() {
        LogHelper.getInstance().logDebug(TAG, "# GpsService.Service - onCreate() starts here");

        mContext = getApplicationContext();

        LogHelper.getInstance().logDebug(TAG, "context : " + mContext);

        pref = new RbPreference(mContext);
        LogHelper.getInstance().logDebug(TAG, "RbPreference : " + pref);

        LogHelper.getInstance().logDebug(TAG, "build version : " + Build.VERSION.SDK_INT);
        // Before API 26 the service starts without a foreground notification.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            LogHelper.getInstance().logDebug(TAG, "IN over android 8.0 for start foreground service");
            startForegroundService();
        }

    }

    @Override
    public void onDestroy() {
        // Both are null when no start ever subscribed, so this guard avoids a call with nothing to
        // remove.
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        super.onDestroy();
    }

    /**
     * Codes 0 to 4 are commands this service receives; codes 5 to 9 are what it sends to the
     * connected client.
     */
    public static final int MSG_CONNECT = 0;
    public static final int MSG_DISCONNECT = 1;
    public static final int MSG_GPS_START = 2;
    public static final int MSG_GPS_STOP = 3;
    public static final int MSG_STOP_FOREGROUND_SERVICE = 4;

    public static final int MSG_SAVE_LOCATION = 5;
    public static final int MSG_END_TIMEDATA = 6;
    public static final int MSG_DRIVE_LOG_SAVE = 7;
    public static final int MSG_GPS_TO_ADDRESS = 8;
    public static final int MSG_UNBIND_SERVICE = 9;

    public static final int MSG_CHECK_UPDATE = 10;

    class GpsServiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            LogHelper.getInstance().logDebug(TAG, "======= gps service handler what : " + msg.what);

            switch(msg.what) {
                case MSG_CONNECT: {
                    LogHelper.getInstance().logDebug(TAG, "======= [MSG_CONNECT] : " + msg.replyTo);
                    // A later MSG_CONNECT overwrites this, so replies always go to the most
                    // recently connected client.
                    mDcsServiceMessenger = msg.replyTo;
                    break;
                }
                case MSG_GPS_START: {
                    LogHelper.getInstance().logDebug(TAG, "======= [MSG_GPS_START] : ");
                    gpsStart();
                    break;
                }
                case MSG_GPS_STOP: {
                    LogHelper.getInstance().logDebug(TAG, "======= [MSG_GPS_STOP] : ");

                    // A null or non-String obj skips unsubscribing and the stop messages; the
                    // client is only asked to unbind.
                    if(msg.obj instanceof String) {
                        String cityAddress = (String) msg.obj;
                        LogHelper.getInstance().logDebug(TAG, "======= gps stop : " + cityAddress);
                        gpsStop(cityAddress);
                    } else {
                        LogHelper.getInstance().logWarn(TAG, "======= receive value is not String for gps stop!!");
                        sendMsgToDcsService(MSG_UNBIND_SERVICE, null);
                    }

                    break;
                }
                case MSG_STOP_FOREGROUND_SERVICE: {
                    LogHelper.getInstance().logDebug(TAG, "======= [MSG_STOP_FOREGROUND_SERVICE] : ");
                    stopForegroundService();
                    break;
                }
                case MSG_DISCONNECT: {
                    LogHelper.getInstance().logDebug(TAG, "======= [MSG_DISCONNECT] : ");
                    // Does nothing, so the stored reply messenger is kept and later sends still go
                    // to it.
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Created together with the service instance; the handler's default constructor binds it to
     * that thread's looper.
     */
    private Messenger mGpsServiceMessenger = new Messenger(new GpsServiceHandler());
    /**
     * Stays null until MSG_CONNECT; any message sent before that is logged as an error and
     * dropped.
     */
    private Messenger mDcsServiceMessenger = null;

    @Override
    public IBinder onBind(Intent intent) {
        LogHelper.getInstance().logDebug(TAG, "# GpsService.Service - onBind()");
        // Every bind returns this same binder, so all clients share one handler and one reply
        // target.
        return mGpsServiceMessenger.getBinder();
    }

    private void createLocationRequest() {
        LogHelper.getInstance().logDebug(TAG, "# GpsService.Service - createLocationRequest()");
        // Requests a fix about every 2500 ms, never faster than every 1250 ms, at high-accuracy
        // priority.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }


    private void startForegroundService() {
        LogHelper.getInstance().logDebug(TAG, "# start foreground service");

        NotificationHelper mNotificationHelper = new NotificationHelper(mContext);
        Notification notification = mNotificationHelper.getNotification().build();

        LogHelper.getInstance().logDebug(TAG, "# start foreground service!! start real");
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Notification id 1; from API 34 the location foreground-service type is passed
            // explicitly.
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } else {
            startForeground(1, notification);
        }

    }

    private void stopForegroundService() {
        LogHelper.getInstance().logDebug(TAG, "# stop foreground service!!");

        try {
            // Removes the callback through a freshly obtained client; the fields are kept, so
            // onDestroy later removes the same callback again.
            if (mLocationCallback != null) {
                LocationServices.getFusedLocationProviderClient(mContext).removeLocationUpdates(mLocationCallback);
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                LogHelper.getInstance().logDebug(TAG, "IN over android 8.0 for stop foreground service");
                // The true argument also removes the foreground notification.
                stopForeground(true);
            }
        } catch (Exception e) {
            LogHelper.getInstance().logWarn(TAG, "stop foreground Exception : " + e.toString());
        }
    }

    private void sendMsgToDcsService(int msgNo, Object _value) {
        LogHelper.getInstance().logDebug(TAG, "sendMsgToDcsService() : " + msgNo + ", send object : " + _value);

        if (mDcsServiceMessenger == null) {
            LogHelper.getInstance().logError(TAG, "================= DcsService messenger is null =================");
        } else {

            Message msg;
            if (_value == null) {
                // The target handler is null because the message only travels through the
                // Messenger; obj is left unset when there is no value.
                msg = Message.obtain(null, msgNo);
            } else {
                msg = Message.obtain(null, msgNo, _value);
            }

            try {
                mDcsServiceMessenger.send(msg);
            } catch (Exception e) {
                LogHelper.getInstance().logError(TAG, "send message to dcs service command num(" + msgNo + ") Exception : " + e.toString());
            }
        }
    }
}
