/*
 * Wraps the optional statisticsCommunityList element of a community response; when the element is
 * absent the getter returns null, so callers must check before reaching the per-period data.
 */
package com.welvara.autolink.ui.stats.model.community;

import org.simpleframework.xml.Element;

public class StatisticsCommunityBody {
    @Element(required = false)
    private StatisticsCommunityList statisticsCommunityList;

    public StatisticsCommunityList getStatisticsCommunityList() {
        return statisticsCommunityList;
    }

    public void setStatisticsCommunityList(StatisticsCommunityList statisticsCommunityList) {
        this.statisticsCommunityList = statisticsCommunityList;
    }
}
