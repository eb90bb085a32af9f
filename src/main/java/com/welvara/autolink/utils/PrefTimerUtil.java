/*
 * Keeps timer state in the shared "pref" file: epoch-millisecond timestamps under caller-chosen
 * keys, a delay value and a paused flag. Callers stamp the wall clock with savePrefSystemTime or
 * store any value with savePrefPrevTime. They later read it with getPrefTime and clear it with
 * removePrefTime.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefTimerUtil {
    private static final String mPrefTag = "pref";
    /**
     * Public key names for callers to pass as keyString. Any other string also works, and it lands
     * in the same file as the dealer and user data.
     */
    public static final String PREF_SYSTEM_TIME = "pref_system_time";
    public static final String PREF_PREV_TIME = "pref_prev_time";
    private static final String DELAY_TIME = "delay_time";
    private static final String IS_PAUSED = "is_paused";

    /**
     * Returns 0 for a missing key, so 0 also means "not set".
     */
    public static long getPrefTime(Context context, String keyString) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        return pref.getLong(keyString, 0);
    }

    public static void savePrefPrevTime(Context context, String keyString, long time) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(keyString, time);
        editor.apply();
    }

    public static void savePrefSystemTime(Context context, String keyString) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // System.currentTimeMillis() follows the device clock, so a difference computed from two
        // stamps can jump if the user changes the time.
        editor.putLong(keyString, System.currentTimeMillis());
        editor.apply();
    }

    public static void removePrefTime(Context context, String keyString) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(keyString);
        editor.apply();
    }

    /**
     * Returns 0 when never set.
     */
    public static long getDelayTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        return pref.getLong(DELAY_TIME, 0);
    }

    public static void setDelayTime(Context context, long delayTime) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(DELAY_TIME, delayTime);
        editor.apply();
    }

    /**
     * Returns false when never set.
     */
    public static boolean isPaused(Context context) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        return pref.getBoolean(IS_PAUSED, false);
    }

    public static void setPaused(Context context, boolean isPaused) {
        SharedPreferences pref = context.getSharedPreferences(mPrefTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IS_PAUSED, isPaused);
        editor.apply();
    }
}
