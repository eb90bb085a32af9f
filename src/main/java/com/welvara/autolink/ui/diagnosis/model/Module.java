package com.welvara.autolink.ui.diagnosis.model;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

/**
 * The module node of the DTC message file: the list of its messages.
 */
@Root(strict = false)
public class Module {

    @ElementList(inline = true, entry = "message", required = false)
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }
}
