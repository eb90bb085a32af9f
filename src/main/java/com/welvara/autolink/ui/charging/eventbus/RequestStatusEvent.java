/*
 * Holds either an int status value or a RequestStatus, depending on the constructor used. The
 * other field stays at its default, 0 or null, so readers must know which constructor was used.
 */
package com.welvara.autolink.ui.charging.eventbus;

import com.welvara.autolink.ui.charging.model.RequestStatus;

public class RequestStatusEvent {

    private int requestStatusValue;
    private RequestStatus requestStatus;

    public RequestStatusEvent(int requestStatusValue) {
        this.requestStatusValue = requestStatusValue;
    }

    public RequestStatusEvent(RequestStatus requestStatus) {
        this.requestStatus = requestStatus;
    }

    public int getRequestStatusValue() {
        return requestStatusValue;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }
}
