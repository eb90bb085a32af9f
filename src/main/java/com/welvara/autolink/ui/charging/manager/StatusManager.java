/*
 * Holds one shared, mutable battery status value in a lazily created singleton; it starts at -1
 * until a caller assigns it.
 */
package com.welvara.autolink.ui.charging.manager;

public class StatusManager {
    private static StatusManager sInstance;

    public int currentBatteryStatus = -1;

    public synchronized static StatusManager getInstance() {
        if ( sInstance == null ) {
            sInstance = new StatusManager();
        }

        return sInstance;
    }

    private StatusManager() {}
}
