/*
 * Bus message wrapping one android Location, fixed at construction and read through its getter.
 */
package com.welvara.autolink.ui.dealer.event;

import android.location.Location;

public class SendMoveLocationEvent {
    private Location location;

    public SendMoveLocationEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
