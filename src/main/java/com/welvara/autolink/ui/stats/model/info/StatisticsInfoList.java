/*
 * Groups personal figures by period, daily, weekly, monthly and average, each an optional
 * InfoModel read from the element of the same name.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

public class StatisticsInfoList {
    @Element(required = false)
    private InfoModel daily;
    @Element(required = false)
    private InfoModel weekly;
    @Element(required = false)
    private InfoModel monthly;
    /**
     * Any period absent from the response stays null, so callers must check each getter before
     * reading its figures.
     */
    @Element(required = false)
    private InfoModel average;

    public InfoModel getDaily() {
        return daily;
    }

    public void setDaily(InfoModel daily) {
        this.daily = daily;
    }

    public InfoModel getWeekly() {
        return weekly;
    }

    public void setWeekly(InfoModel weekly) {
        this.weekly = weekly;
    }

    public InfoModel getMonthly() {
        return monthly;
    }

    public void setMonthly(InfoModel monthly) {
        this.monthly = monthly;
    }

    public InfoModel getAverage() {
        return average;
    }

    public void setAverage(InfoModel average) {
        this.average = average;
    }
}
