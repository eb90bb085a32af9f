/*
 * Carries the id string of a selected dealer; a null id is stored as given.
 */
package com.welvara.autolink.ui.place.eventbus;

public class SendSelectedDealerIdEvent {

    private String dealerId;

    public SendSelectedDealerIdEvent(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDealerId() {
        return dealerId;
    }
}
