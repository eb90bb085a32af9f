/*
 * Top-level XML document for speed statistics. A required msgHeader and an optional
 * statisticsCommunityBody lead through StatisticsSpeedBody and StatisticsSpeedList to the
 * SpeedModel entries.
 */
package com.welvara.autolink.ui.stats.model.speed;

import com.welvara.autolink.ui.stats.model.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root is non-strict, so unexpected elements in the reply are ignored. A missing msgHeader
 * still fails the read because that element is required.
 */
@Root(strict=false)
public class StatisticsSpeedModel {
    @Element
    private MessageHeader msgHeader;
    @Element(required=false)
    private StatisticsSpeedBody statisticsCommunityBody;

    public MessageHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public StatisticsSpeedBody getStatisticsCommunityBody() {
        return statisticsCommunityBody;
    }

    public void setStatisticsCommunityBody(StatisticsSpeedBody statisticsCommunityBody) {
        this.statisticsCommunityBody = statisticsCommunityBody;
    }
}
