/*
 * Wraps a list of driver GPS strings. The list is kept by reference, so the constructor and the
 * setter share the caller's list rather than a copy.
 */
package com.welvara.autolink.ui.charging.eventbus;

import java.util.ArrayList;

public class ChargingDriverGpsEvent {

    private ArrayList<String> driverGpsList;

    public ChargingDriverGpsEvent(ArrayList<String> driverGpsList) {
        this.driverGpsList = driverGpsList;
    }

    public ArrayList<String> getDriverGpsList() {
        return driverGpsList;
    }

    public void setDriverGpsList(ArrayList<String> driverGpsList) {
        this.driverGpsList = driverGpsList;
    }
}
