/*
 * Thin wrappers over android.util.Log at the verbose, debug, error and info levels, all gated by
 * one shared static switch. The one-argument forms log under the fixed TAG, and the two-argument
 * forms take the caller's tag.
 */
package com.welvara.autolink.utils;

import android.util.Log;

/**
 * logcat 的 utility class
 *
 *
 */
public class Logs {
    private static final String TAG = "BTC Template";
    /**
     * The flag is public, static and mutable, so any caller can silence every method here at once;
     * it starts as true.
     */
    public static boolean mIsEnabled = true;

    public static void v(String msg) {
        if (mIsEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (mIsEnabled) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        if (mIsEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mIsEnabled) {
            Log.d(tag, msg);
        }
    }

    public static void e(String msg) {
        if (mIsEnabled) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (mIsEnabled) {
            Log.e(tag, msg);
        }
    }

    public static void i(String msg) {
        if (mIsEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mIsEnabled) {
            Log.i(tag, msg);
        }
    }

}
