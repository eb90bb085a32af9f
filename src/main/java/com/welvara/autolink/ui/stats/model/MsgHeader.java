/*
 * Maps the header of an event info response for Simple XML; both elements are required, so reading
 * fails if either is missing, and the count stays text rather than a number.
 */
package com.welvara.autolink.ui.stats.model;

import org.simpleframework.xml.Element;

/**
 * Event msg Header
 */
public class MsgHeader {
    /**
     * Header 메시지
     */
    @Element
    private String headerMsg;

    /**
     * 누적 카운트
     */
    @Element
    private String eventinfoCount;

    public String getHeaderMsg() {
        return headerMsg;
    }

    public void setHeaderMsg(String headerMsg) {
        this.headerMsg = headerMsg;
    }


    public String getEventinfoCount() {
        return eventinfoCount;
    }

    public void setEventinfoCount(String eventinfoCount) {
        this.eventinfoCount = eventinfoCount;
    }
}
