/*
 * Wraps the optional userinfoList element of an event result response; getUserinfoList returns
 * null when it is absent.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

public class EventResultBody {
    @Element(required = false)
    private EventResultList userinfoList;

    public EventResultList getUserinfoList() {
        return userinfoList;
    }

    public void setUserinfoList(EventResultList userinfoList) {
        this.userinfoList = userinfoList;
    }
}
