/*
 * Root of the message XML for Simple XML; its module element holds the messages that
 * DiagnosisManager searches by id, and module is null on a default-constructed instance.
 */
package com.welvara.autolink.ui.diagnosis.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class Messagetree {
    @Element
    private Module module;

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }
}
