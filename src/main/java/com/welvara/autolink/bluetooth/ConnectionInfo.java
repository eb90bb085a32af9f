/*
 * Keeps one process-wide record of a Bluetooth device address and name, loaded once from the
 * "btchatPref" preferences when the instance is first built. Callers get it through getInstance,
 * which needs a non-null Context on its first call. Both values are written back to preferences
 * only inside setDeviceName, so a caller that wants both saved sets the address first and the name
 * second.
 */
package com.welvara.autolink.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

public class ConnectionInfo {

    private static ConnectionInfo mInstance;

    private String mDeviceAddress;
    private String mDeviceName;

    /**
     * This is the Context from the first successful getInstance call, and every later preference
     * write uses it.
     */
    private Context mContext;

    private ConnectionInfo(Context context) {

        mDeviceAddress = null;
        mDeviceName = null;

        mContext = context;

        SharedPreferences pref = mContext.getSharedPreferences("btchatPref", Context.MODE_PRIVATE);

        mDeviceAddress = pref.getString("device_address", null);
        mDeviceName = pref.getString("device_name", null);
    }

    /**
     * Contexts passed after the first creation are ignored. A null Context before any instance
     * exists yields null rather than an instance.
     */
    public static synchronized ConnectionInfo getInstance(Context context) {

        if (mInstance == null) {

            if (context == null) {
                return null;
            }

            mInstance = new ConnectionInfo(context);
        }

        return mInstance;
    }

    /**
     * Clears only the in-memory fields. The stored preference values stay until the next
     * setDeviceName call.
     */
    public void resetConnectionInfo() {
        mDeviceAddress = null;
        mDeviceName = null;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * Saves both the current address and the new name, so an address set earlier with
     * setDeviceAddress is persisted here too.
     */
    public void setDeviceName(String deviceName) {
        this.mDeviceName = deviceName;

        SharedPreferences pref = mContext.getSharedPreferences("btchatPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("device_address", mDeviceAddress);
        editor.putString("device_name", mDeviceName);
        editor.commit();
    }

    public String getDeviceAddress() {
        return mDeviceAddress;
    }

    /**
     * Changes memory only; the new address reaches preferences on the next setDeviceName call.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.mDeviceAddress = deviceAddress;
    }
}
