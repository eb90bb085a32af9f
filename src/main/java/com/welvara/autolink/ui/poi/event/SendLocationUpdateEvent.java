package com.welvara.autolink.ui.poi.event;

import android.location.Location;

/**
 * Bus event for the first location fix that GPSUtils receives; carries that fix.
 */
public class SendLocationUpdateEvent {

    private Location location;

    public SendLocationUpdateEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
