/*
 * Root of an event result response: a required MsgResultHeader and an optional EventResultBody
 * leading to one user entry.
 */
package com.welvara.autolink.ui.stats.model.info;

import com.welvara.autolink.ui.stats.model.MsgResultHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EventResultModel {
    @Element
    private MsgResultHeader msgHeader;
    @Element(required = false)
    private EventResultBody userinfoBody;

    /**
     * Not annotated, so Simple neither reads nor writes it; it starts false and this class never
     * changes it, leaving that to code elsewhere.
     */
    public boolean isEnd = false;

    public MsgResultHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MsgResultHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public EventResultBody getUserinfoBody() {
        return userinfoBody;
    }

    public void setUserinfoBody(EventResultBody userinfoBody) {
        this.userinfoBody = userinfoBody;
    }
}
