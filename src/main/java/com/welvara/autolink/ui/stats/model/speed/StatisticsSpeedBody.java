/*
 * Wraps the optional statisticsCommunityList element of a speed reply. This is the same element
 * name the patten body reads, but here it is bound to StatisticsSpeedList.
 */
package com.welvara.autolink.ui.stats.model.speed;

import org.simpleframework.xml.Element;

public class StatisticsSpeedBody {
    @Element(required=false)
    private StatisticsSpeedList statisticsCommunityList;

    public StatisticsSpeedList getStatisticsCommunityList() {
        return statisticsCommunityList;
    }

    public void setStatisticsCommunityList(StatisticsSpeedList statisticsCommunityList) {
        this.statisticsCommunityList = statisticsCommunityList;
    }
}
