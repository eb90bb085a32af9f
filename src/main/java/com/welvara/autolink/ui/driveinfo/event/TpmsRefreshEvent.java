/*
 * Event with no fields, so only its type carries meaning.
 */
package com.welvara.autolink.ui.driveinfo.event;

public class TpmsRefreshEvent {
    public TpmsRefreshEvent() {
    }
}
