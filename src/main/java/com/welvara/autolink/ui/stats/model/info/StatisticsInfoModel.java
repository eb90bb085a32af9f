/*
 * Root of a personal statistics response: a required MessageHeader and an optional body read from
 * the statisticsCommunityBody element, so it parses the same layout as CommunityStatisticModel but
 * yields InfoModel figures.
 */
package com.welvara.autolink.ui.stats.model.info;

import com.welvara.autolink.ui.stats.model.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Setting strict to false lets Simple skip elements this class does not map.
 */
@Root(strict = false)
public class StatisticsInfoModel {
    @Element
    private MessageHeader msgHeader;
    @Element(required = false)
    private StatisticsInfoBody statisticsCommunityBody;

    public MessageHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public StatisticsInfoBody getStatisticsCommunityBody() {
        return statisticsCommunityBody;
    }

    public void setStatisticsCommunityBody(StatisticsInfoBody statisticsCommunityBody) {
        this.statisticsCommunityBody = statisticsCommunityBody;
    }
}
