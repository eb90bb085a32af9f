/*
 * Root of an event info response read by Simple XML: a required MsgHeader and an optional
 * EventinfoBody, with unknown elements ignored because strict is false.
 */
package com.welvara.autolink.ui.stats.model.info;

import com.welvara.autolink.ui.stats.model.MsgHeader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EventinfoModel {
    /**
     * Without this header element the whole response fails to parse.
     */
    @Element
    private MsgHeader msgHeader;
    @Element(required = false)
    private EventinfoBody eventinfoBody;

    public MsgHeader getMsgHeader() {
        return msgHeader;
    }

    public void setMsgHeader(MsgHeader msgHeader) {
        this.msgHeader = msgHeader;
    }

    public EventinfoBody getEventinfoBody() {
        return eventinfoBody;
    }

    public void setEventinfoBody(EventinfoBody eventinfoBody) {
        this.eventinfoBody = eventinfoBody;
    }
}
