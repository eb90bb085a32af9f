/*
 * Holds one period's community figures as text: fuel efficiency, rapid acceleration and hard
 * braking, each optional, so any of them can be null after parsing.
 */
package com.welvara.autolink.ui.stats.model.community;

import org.simpleframework.xml.Element;

public class CommunityModel {
    @Element(required = false)
    private String fuelEfficiency;
    /**
     * Simple takes the element name from the field, so the XML tag must be spelled
     * rapidEcceleration for this to be filled.
     */
    @Element(required = false)
    private String rapidEcceleration;
    @Element(required = false)
    private String hardBraking;

    public String getFuelEfficiency() {
        return fuelEfficiency;
    }

    public void setFuelEfficiency(String fuelEfficiency) {
        this.fuelEfficiency = fuelEfficiency;
    }

    public String getRapidEcceleration() {
        return rapidEcceleration;
    }

    public void setRapidEcceleration(String rapidEcceleration) {
        this.rapidEcceleration = rapidEcceleration;
    }

    public String getHardBraking() {
        return hardBraking;
    }

    public void setHardBraking(String hardBraking) {
        this.hardBraking = hardBraking;
    }
}
