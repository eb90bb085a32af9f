/*
 * Top-level XML document for fuel ranking. Both msgHeader and fuelrankingBody are required and
 * lead down to three RankingModel entries, while the non-strict root skips any extra elements.
 */
package com.welvara.autolink.ui.stats.model.rank;

import com.welvara.autolink.ui.stats.model.MessageHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class RankStatisticModel {
    @Element
    private MessageHeader msgHeader;
    @Element
    private FuelRankingBody fuelrankingBody;

    public MessageHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MessageHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public FuelRankingBody getFuelrankingBody() {
        return fuelrankingBody;
    }

    public void setFuelrankingBody(FuelRankingBody fuelrankingBody) {
        this.fuelrankingBody = fuelrankingBody;
    }
}
