/*
 * Logs each uncaught throwable with the thread and package names, then passes it on to the handler
 * captured at construction.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs a crash, then hands it to the handler that was in place before.
 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AutoLink";

    private final Context mContext;
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public UncaughtException(Context context) {
        mContext = context;
        // Read here, so this holds whatever handler was the default before this one is installed.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName() + " of " + mContext.getPackageName(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
