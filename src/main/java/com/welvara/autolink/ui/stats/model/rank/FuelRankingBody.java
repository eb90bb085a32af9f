/*
 * Wraps the fuelrankingList element of a ranking reply. Unlike the statistics bodies, this element
 * is required, so a reply without it fails the read.
 */
package com.welvara.autolink.ui.stats.model.rank;

import org.simpleframework.xml.Element;

public class FuelRankingBody {
    @Element
    private FuelRankingList fuelrankingList;

    public FuelRankingList getFuelrankingList() {
        return fuelrankingList;
    }

    public void setFuelrankingList(FuelRankingList fuelrankingList) {
        this.fuelrankingList = fuelrankingList;
    }
}
