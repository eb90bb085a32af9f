/*
 * Holds one idling and driving pair. Each is kept as the raw text of an optional XML element and
 * stays null when that element is absent.
 */
package com.welvara.autolink.ui.stats.model.patten;

import org.simpleframework.xml.Element;

public class PattenModel {
    @Element(required=false)
    private String idling;
    @Element(required=false)
    private String driving;

    public String getIdling() {
        return idling;
    }

    public void setIdling(String idling) {
        this.idling = idling;
    }

    public String getDriving() {
        return driving;
    }

    public void setDriving(String driving) {
        this.driving = driving;
    }

}
