/*
 * Root of a community statistics response: a required MessageHeader and an optional
 * StatisticsCommunityBody that leads through StatisticsCommunityList to per-period CommunityModel
 * values.
 */
package com.welvara.autolink.ui.stats.model.community;

import com.welvara.autolink.ui.stats.model.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict set to false, Simple skips elements and attributes this class does not map instead
 * of failing.
 */
@Root(strict = false)
public class CommunityStatisticModel {
    @Element
    private MessageHeader msgHeader;
    @Element(required = false)
    private StatisticsCommunityBody statisticsCommunityBody;

    public MessageHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public StatisticsCommunityBody getStatisticsCommunityBody() {
        return statisticsCommunityBody;
    }

    public void setStatisticsCommunityBody(StatisticsCommunityBody statisticsCommunityBody) {
        this.statisticsCommunityBody = statisticsCommunityBody;
    }
}
