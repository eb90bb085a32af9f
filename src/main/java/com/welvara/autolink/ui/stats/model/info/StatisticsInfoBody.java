/*
 * Reads the same statisticsCommunityList element as the community body, because Simple names it
 * after the field, but maps it to StatisticsInfoList with its richer InfoModel values.
 */
package com.welvara.autolink.ui.stats.model.info;

import org.simpleframework.xml.Element;

public class StatisticsInfoBody {
    @Element(required = false)
    private StatisticsInfoList statisticsCommunityList;

    public StatisticsInfoList getStatisticsCommunityList() {
        return statisticsCommunityList;
    }

    public void setStatisticsCommunityList(StatisticsInfoList statisticsCommunityList) {
        this.statisticsCommunityList = statisticsCommunityList;
    }
}
