/*
 * One rank and percentage pair. Both are required elements parsed as int, so empty or non-numeric
 * text makes deserialization fail.
 */
package com.welvara.autolink.ui.stats.model.rank;

import org.simpleframework.xml.Element;

public class RankingModel {
    @Element
    private int percentage;
    @Element
    private int rank;

    public int getPercentage() {
        return percentage;
    }

    public int getRank() {
        return rank;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
