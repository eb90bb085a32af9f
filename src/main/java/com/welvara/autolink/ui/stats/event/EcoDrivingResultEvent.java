/*
 * Carries an EventResultModel whose user entry EcoDrivingEventFragment.updateRankEvent reads for
 * rank, name, vehicle and Odo; the model can also be replaced later.
 */
package com.welvara.autolink.ui.stats.event;

import com.welvara.autolink.ui.stats.model.info.EventResultModel;

public class EcoDrivingResultEvent {
    private EventResultModel eventResultModel;

    public EcoDrivingResultEvent(EventResultModel eventResultModel) {
        this.eventResultModel = eventResultModel;
    }

    public EventResultModel getEventResultModel() {
        return eventResultModel;
    }

    public void setEventResultModel(EventResultModel eventResultModel) {
        this.eventResultModel = eventResultModel;
    }
}
