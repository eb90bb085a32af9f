package com.welvara.autolink.ui.diagnosis.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * One DTC message of the message file: its id and its text.
 */
@Root(name = "message", strict = false)
public class Message {

    @Attribute
    private String msgid;

    @Attribute
    private String desc;

    public String getMsgid() {
        return msgid;
    }

    public String getDesc() {
        return desc;
    }
}
