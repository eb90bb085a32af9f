/*
 * Holds the single optional user element of the result list, read as an EventResult, or null if
 * absent.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

public class EventResultList {
    @Element(required = false)
    private EventResult user;

    public EventResult getUser() {
        return user;
    }

    public void setUser(EventResult user) {
        this.user = user;
    }
}
