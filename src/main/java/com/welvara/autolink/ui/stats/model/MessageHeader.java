/*
 * Holds the header element shared by the community and info statistics responses, read by Simple
 * XML; headerMsg must be present for parsing to succeed, while both counts may be absent.
 */
package com.welvara.autolink.ui.stats.model;

import org.simpleframework.xml.Element;

public class MessageHeader {
    /**
     * 평균메시지 Header
     */
    @Element
    private String headerMsg;
    /**
     * 평균메시지 누적 count
     */
    @Element(required = false)
    private int statisticsCommunityCount;

    /**
     * 단독주행순위 메시지 count
     */
    @Element(required = false)
    private int fuelrankingCount;

    public String getHeaderMsg() {
        return headerMsg;
    }


    public void setHeaderMsg(String headerMsg) {
        this.headerMsg = headerMsg;
    }

    /**
     * As an int with required set to false, this reads as 0 when the response has no
     * statisticsCommunityCount element, so a count of 0 cannot be told apart from a missing one.
     */
    public int getStatisticsCommunityCount() {
        return statisticsCommunityCount;
    }

    public void setStatisticsCommunityCount(int statisticsCommunityCount) {
        this.statisticsCommunityCount = statisticsCommunityCount;
    }

    public int getFuelrankingCount() {
        return fuelrankingCount;
    }

    public void setFuelrankingCount(int fuelrankingCount) {
        this.fuelrankingCount = fuelrankingCount;
    }
}
