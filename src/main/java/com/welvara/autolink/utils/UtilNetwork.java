/*
 * Static checks of connectivity, Bluetooth and GPS state. Each call reads the matching system
 * service or the default adapter afresh, and the class keeps no state. A missing service or
 * adapter counts as off or not connected rather than raising an error. bleCheck also starts the
 * system's request to turn Bluetooth on when an adapter exists but is off.
 */
package com.welvara.autolink.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network, Bluetooth and GPS state checks.
 */
public class UtilNetwork {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * No instances are made; every member is static.
     */
    private UtilNetwork() {
    }

    /**
     * @return NETWORK_NONE (0) when there is no connection, else NETWORK_WIFI or NETWORK_MOBILE
     */
    public static int networkCheck(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, so both that case and a
        // network that is not yet connected give NETWORK_NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Bluetooth가 꺼져 있으면 켜기를 요청한다.
     *
     * @return true when Bluetooth is on
     */
    public static boolean bleCheck(Context context) {
        if (isBluetoothEnable()) {
            return true;
        }
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // FLAG_ACTIVITY_NEW_TASK lets the request start from a context that is not an
            // activity, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // Returns false even after the request was shown, because the user's answer comes later. A
        // device with no adapter also gets false, and no request is shown.
        return false;
    }

    public static boolean gpsCheck(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
