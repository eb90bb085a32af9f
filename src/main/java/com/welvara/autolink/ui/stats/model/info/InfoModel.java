/*
 * Holds one period's personal driving figures as text, read by Simple XML: the same three values
 * as CommunityModel plus fuel consumption, rank, percentage and a fuel score.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

public class InfoModel {
    /**
     * Every field is optional and a String, so a missing element leaves null, and any numeric use
     * needs a parse that can fail on empty or non-numeric text.
     */
    @Element(required = false)
    private String fuelEfficiency;
    @Element(required = false)
    private String rapidEcceleration;
    @Element(required = false)
    private String hardBraking;
    @Element(required = false)
    private String fuelConsume;
    /**
     * Rank and percentage arrive as separate strings; this class does not check that they agree or
     * lie in any range.
     */
    @Element(required = false)
    private String rank;
    @Element(required = false)
    private String percentage;
    @Element(required = false)
    private String fuelScore;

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

    public String getFuelConsume() {
        return fuelConsume;
    }

    public void setFuelConsume(String fuelConsume) {
        this.fuelConsume = fuelConsume;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getFuelScore() {
        return fuelScore;
    }

    public void setFuelScore(String fuelScore) {
        this.fuelScore = fuelScore;
    }
}
