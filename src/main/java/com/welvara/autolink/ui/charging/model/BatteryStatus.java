/*
 * Defines two battery warning levels, each pairing a percentage with its alert text. Static
 * helpers look up the text by percentage and test whether a value is low or calls for an alert.
 */
package com.welvara.autolink.ui.charging.model;

import java.util.HashMap;
import java.util.Map;

public enum BatteryStatus {
    LOW(13, "13% Battery left.\nPlease search for charging station or ask for Delivery charging services."),
    HIGH(5, "5% Battery left.\nSome vehicle function may be limited.\nPlease search for charging station or ask for Delivery charging services.");

    private int value;
    private String message;

    BatteryStatus(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }


    /**
     * Built on first use by getMessage(int) and keyed by each level's value.
     */
    private static Map<Integer, String> mapping;

    private static void initMapping() {
        mapping = new HashMap<>();
        for (BatteryStatus batteryStatus : values()) {
            mapping.put(batteryStatus.value, batteryStatus.message);
        }
    }

    /**
     * Returns the text only on an exact level match and an empty string otherwise, so 13 gives
     * LOW's text and 10 gives "".
     */
    public static String getMessage(int i) {
        if (mapping == null) {
            initMapping();
        }
        return mapping.get(i) == null ? "" : mapping.get(i);
    }

    /**
     * True only for exactly 13 or 5, whereas isLowBattery also covers every value below 13; so 10
     * counts as low but raises no alert.
     */
    public static boolean isAlertLowBattery( int batteryStatusValue ) {
        return LOW.getValue() == batteryStatusValue || HIGH.getValue() == batteryStatusValue;
    }

    public static boolean isLowBattery(int batteryStatusValue) {
        return batteryStatusValue <= LOW.getValue();
    }
}
