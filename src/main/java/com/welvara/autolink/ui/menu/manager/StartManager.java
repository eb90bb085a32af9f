/*
 * Keeps app-wide start-up flags for low battery, call-center request and delivery charging
 * notification in one lazily created instance. All three flags share a single Intent, and each
 * setter replaces it, so getIntent returns whatever the most recent setter passed, whichever flag
 * it came with.
 */
package com.welvara.autolink.ui.menu.manager;

import android.content.Intent;

public class StartManager {
    private static StartManager instance;

    private boolean isLowBattery            = false;
    private boolean isCallCenterRequest     = false;
    private boolean isDeliveryChargingNotification     = false;

    /**
     * Shared by all three setters, so calling one setter with a null intent also drops an intent
     * that another flag stored.
     */
    private Intent intent;


    /**
     * Synchronized so that concurrent first calls cannot create two instances, while the flag
     * fields are read and written without locking.
     */
    public static synchronized StartManager getInstance() {
        if (instance == null) {
            instance = new StartManager();
        }
        return instance;
    }

    public boolean isLowBattery() { return isLowBattery; }

    public void setLowBattery(boolean lowBattery, Intent intent) {
        isLowBattery = lowBattery;
        this.intent = intent;
    }

    public boolean isCallCenterRequest() { return isCallCenterRequest; }

    public void setCallCenterRequest(boolean callCenterRequest, Intent intent) {
        isCallCenterRequest = callCenterRequest;
        this.intent = intent;
    }

    public boolean isDeliveryChargingNotification() { return isDeliveryChargingNotification; }

    public void setDeliveryChargingNotification(boolean deliveryChargingNotification, Intent intent) {
        isDeliveryChargingNotification = deliveryChargingNotification;
        this.intent = intent;
    }

    public Intent getIntent() { return intent; }
}
