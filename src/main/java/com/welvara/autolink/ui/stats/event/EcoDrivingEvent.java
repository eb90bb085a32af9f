/*
 * Carries an EventinfoModel as an event payload; unlike most of its neighbours, the model can be
 * swapped after construction through the setter.
 */
package com.welvara.autolink.ui.stats.event;

import com.welvara.autolink.ui.stats.model.info.EventinfoModel;

public class EcoDrivingEvent {
    private EventinfoModel eventinfoModel;

    public EcoDrivingEvent(EventinfoModel eventinfoModel) {
        this.eventinfoModel = eventinfoModel;
    }

    public EventinfoModel getEventinfoModel() {
        return eventinfoModel;
    }

    public void setEventinfoModel(EventinfoModel eventinfoModel) {
        this.eventinfoModel = eventinfoModel;
    }
}
