/*
 * Carries a StatisticsInfoModel as an event payload, fixed at construction and read back through
 * the single getter.
 */
package com.welvara.autolink.ui.stats.event;

import com.welvara.autolink.ui.stats.model.info.StatisticsInfoModel;

public class EcoDrivingInformationEvent {
    private StatisticsInfoModel statisticsInfoModel;

    public EcoDrivingInformationEvent(StatisticsInfoModel statisticsInfoModel) {
        this.statisticsInfoModel = statisticsInfoModel;
    }

    public StatisticsInfoModel getStatisticsInfoModel() {
        return statisticsInfoModel;
    }
}
