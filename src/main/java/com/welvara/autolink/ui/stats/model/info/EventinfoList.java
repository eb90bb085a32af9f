package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

/**
 * Holds the event's dates. The field is null if the element is absent.
 */
public class EventinfoList {
    @Element(required = false)
    private EventDate eventDate;

    public EventDate getEventDate() {
        return eventDate;
    }

    public void setEventDate(EventDate eventDate) {
        this.eventDate = eventDate;
    }
}
