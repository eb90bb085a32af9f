/*
 * Tells whether a given Service class appears in ActivityManager's running services list, by
 * comparing fully qualified class names.
 */
package com.welvara.autolink.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;

/**
 * Whether one of the app's services is running.
 */
public class DcsServiceMonitoring {

    /**
     * Only the static check is offered, so no instances are made.
     */
    private DcsServiceMonitoring() {
    }

    public static boolean isRunningService(Context context, Class<? extends Service> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as the platform reports. Newer Android
        // versions list only the caller's own services here.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
