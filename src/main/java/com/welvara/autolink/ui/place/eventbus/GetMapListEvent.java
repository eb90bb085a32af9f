/*
 * Data-free event; only its type tells a handler what is being asked.
 */
package com.welvara.autolink.ui.place.eventbus;

public class GetMapListEvent {
    public GetMapListEvent() {
    }
}
