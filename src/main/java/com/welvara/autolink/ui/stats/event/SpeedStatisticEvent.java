/*
 * Carries a StatisticsSpeedModel as an event payload, fixed at construction and exposed through
 * one getter.
 */
package com.welvara.autolink.ui.stats.event;

import com.welvara.autolink.ui.stats.model.speed.StatisticsSpeedModel;

public class SpeedStatisticEvent {
    private StatisticsSpeedModel statisticsSpeedModel;

    public SpeedStatisticEvent(StatisticsSpeedModel statisticsSpeedModel) {
        this.statisticsSpeedModel = statisticsSpeedModel;
    }

    public StatisticsSpeedModel getStatisticsSpeedModel() {
        return statisticsSpeedModel;
    }
}
