/*
 * Groups the daily, weekly, monthly and average PattenModel readings of a patten reply, each taken
 * from the child element of the same name.
 */
package com.welvara.autolink.ui.stats.model.patten;

import org.simpleframework.xml.Element;

public class StatisticsPattenList {
    /**
     * All four elements are optional, so each getter can return null. Check for null before
     * reading idling or driving.
     */
    @Element(required=false)
    private PattenModel daily;
    @Element(required=false)
    private PattenModel weekly;
    @Element(required=false)
    private PattenModel monthly;
    @Element(required=false)
    private PattenModel average;

    public PattenModel getDaily() {
        return daily;
    }

    public void setDaily(PattenModel daily) {
        this.daily = daily;
    }

    public PattenModel getWeekly() {
        return weekly;
    }

    public void setWeekly(PattenModel weekly) {
        this.weekly = weekly;
    }

    public PattenModel getMonthly() {
        return monthly;
    }

    public void setMonthly(PattenModel monthly) {
        this.monthly = monthly;
    }

    public PattenModel getAverage() {
        return average;
    }

    public void setAverage(PattenModel average) {
        this.average = average;
    }
}
