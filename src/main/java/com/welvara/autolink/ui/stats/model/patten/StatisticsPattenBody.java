/*
 * Wraps the optional statisticsCommunityList element of a patten reply. Simple XML matches the
 * element by field name, so renaming the field changes which element is read.
 */
package com.welvara.autolink.ui.stats.model.patten;

import org.simpleframework.xml.Element;

public class StatisticsPattenBody {
    @Element(required=false)
    private StatisticsPattenList statisticsCommunityList;

    public StatisticsPattenList getStatisticsCommunityList() {
        return statisticsCommunityList;
    }

    public void setStatisticsCommunityList(StatisticsPattenList statisticsCommunityList) {
        this.statisticsCommunityList = statisticsCommunityList;
    }
}
