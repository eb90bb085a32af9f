/*
 * Carries a FuelRankingList; EcoDrivingStatisticFragment picks its daily, weekly or monthly
 * ranking entry.
 */
package com.welvara.autolink.ui.stats.event;

import com.welvara.autolink.ui.stats.model.rank.FuelRankingList;

public class RankStatisticEvent {
    private FuelRankingList fuelRankingList;

    public RankStatisticEvent(FuelRankingList fuelRankingList) {
        this.fuelRankingList = fuelRankingList;
    }

    public FuelRankingList getFuelRankingList() {
        return fuelRankingList;
    }
}
