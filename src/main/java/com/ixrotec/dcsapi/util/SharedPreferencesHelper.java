/*
 * Each call looks up the named preference file through the Context in private mode and reads or
 * writes a single key; ints and strings use separate overloads, and a read of a missing key
 * returns the caller's default.
 */
package com.ixrotec.dcsapi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value of a named preference file. The setters commit at once and return
 * whether the write succeeded.
 */
public class SharedPreferencesHelper {

    private static SharedPreferences getPreferences(Context context, String prefName) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static int getValue(Context context, String prefName, String key, int defValue) {
        return getPreferences(context, prefName).getInt(key, defValue);
    }

    public static String getValue(Context context, String prefName, String key, String defValue) {
        return getPreferences(context, prefName).getString(key, defValue);
    }

    public static boolean setValue(Context context, String prefName, String key, int value) {
        // commit() blocks until the write is done, which is what gives the returned boolean its
        // meaning, unlike apply().
        return getPreferences(context, prefName).edit().putInt(key, value).commit();
    }

    public static boolean setValue(Context context, String prefName, String key, String value) {
        return getPreferences(context, prefName).edit().putString(key, value).commit();
    }
}
