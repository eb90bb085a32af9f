/*
 * Holds the daily, weekly and monthly RankingModel entries of a fuel ranking reply. All three
 * elements are required, so a reply missing any one of them cannot be deserialized.
 */
package com.welvara.autolink.ui.stats.model.rank;

import org.simpleframework.xml.Element;

public class FuelRankingList {
    @Element
    private RankingModel daily;
    @Element
    private RankingModel weekly;
    @Element
    private RankingModel monthly;

    public RankingModel getDaily() {
        return daily;
    }

    public void setDaily(RankingModel daily) {
        this.daily = daily;
    }

    public RankingModel getWeekly() {
        return weekly;
    }

    public void setWeekly(RankingModel weekly) {
        this.weekly = weekly;
    }

    public RankingModel getMonthly() {
        return monthly;
    }

    public void setMonthly(RankingModel monthly) {
        this.monthly = monthly;
    }
}
