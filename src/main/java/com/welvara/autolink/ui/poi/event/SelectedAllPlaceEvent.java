/*
 * Bus event that carries a whole list of nearby-search results when the list's first row is
 * tapped.
 */
package com.welvara.autolink.ui.poi.event;

import com.welvara.autolink.common.model.nearbysearch.Result;

import java.util.List;

public class SelectedAllPlaceEvent {

    private List<Result> items;

    public SelectedAllPlaceEvent(List<Result> items) {
        this.items = items;
    }

    public List<Result> getItems() {
        return items;
    }
}
