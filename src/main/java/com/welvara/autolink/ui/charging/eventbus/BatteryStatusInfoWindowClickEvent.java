/*
 * Carries no fields; only the type itself conveys the information.
 */
package com.welvara.autolink.ui.charging.eventbus;

public class BatteryStatusInfoWindowClickEvent {
    public BatteryStatusInfoWindowClickEvent() {
    }
}
