/*
 * Holds three optional date values of an event as unparsed strings; any of them may be null after
 * parsing, and no format is checked here.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

public class EventDate {
    /**
     * 이벤트 적용 시작일시
     */
    @Element(required = false)
    private String start;
    /**
     * 이벤트적용 종료일시
     */
    @Element(required = false)
    private String enddt;
    /**
     * 이벤트 관련 주행거리 기간 시작일시
     */
    @Element(required = false)
    private String distance;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    /**
     * Returned exactly as it appeared in the enddt element, or null when that element is absent.
     */
    public String getEnddt() {
        return enddt;
    }

    public void setEnddt(String enddt) {
        this.enddt = enddt;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
