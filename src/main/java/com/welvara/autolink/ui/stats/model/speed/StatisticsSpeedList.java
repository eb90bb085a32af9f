/*
 * Groups the daily, weekly, monthly and average SpeedModel entries of a speed reply. Each comes
 * from the optional element of the same name and is null when that element is absent.
 */
package com.welvara.autolink.ui.stats.model.speed;

import org.simpleframework.xml.Element;

public class StatisticsSpeedList {
    /**
     * Each period has its own SpeedModel, so the values are per period. Average is read from the
     * reply, not derived here from the other three.
     */
    @Element(required=false)
    private SpeedModel daily;
    @Element(required=false)
    private SpeedModel weekly;
    @Element(required=false)
    private SpeedModel monthly;
    @Element(required=false)
    private SpeedModel average;

    public SpeedModel getDaily() {
        return daily;
    }

    public void setDaily(SpeedModel daily) {
        this.daily = daily;
    }

    public SpeedModel getWeekly() {
        return weekly;
    }

    public void setWeekly(SpeedModel weekly) {
        this.weekly = weekly;
    }

    public SpeedModel getMonthly() {
        return monthly;
    }

    public void setMonthly(SpeedModel monthly) {
        this.monthly = monthly;
    }

    public SpeedModel getAverage() {
        return average;
    }

    public void setAverage(SpeedModel average) {
        this.average = average;
    }
}
