/*
 * Wraps the optional eventinfoList element of an event info response; its getter returns null when
 * that element is missing.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

public class EventinfoBody {
    @Element(required = false)
    private EventinfoList eventinfoList;

    public EventinfoList getEventinfoList() {
        return eventinfoList;
    }

    public void setEventinfoList(EventinfoList eventinfoList) {
        this.eventinfoList = eventinfoList;
    }
}
