/*
 * Groups community figures by period, daily, weekly, monthly and an average, each read into a
 * CommunityModel from the element with the same name.
 */
package com.welvara.autolink.ui.stats.model.community;

import org.simpleframework.xml.Element;

public class StatisticsCommunityList {
    /**
     * All four periods are optional; a response may carry only some of them, and each missing one
     * is left null rather than an empty CommunityModel.
     */
    @Element(required = false)
    private CommunityModel daily;
    @Element(required = false)
    private CommunityModel weekly;
    @Element(required = false)
    private CommunityModel monthly;
    @Element(required = false)
    private CommunityModel average;

    public CommunityModel getDaily() {
        return daily;
    }

    public void setDaily(CommunityModel daily) {
        this.daily = daily;
    }

    public CommunityModel getWeekly() {
        return weekly;
    }

    public void setWeekly(CommunityModel weekly) {
        this.weekly = weekly;
    }

    public CommunityModel getMonthly() {
        return monthly;
    }

    public void setMonthly(CommunityModel monthly) {
        this.monthly = monthly;
    }

    public CommunityModel getAverage() {
        return average;
    }

    public void setAverage(CommunityModel average) {
        this.average = average;
    }
}
