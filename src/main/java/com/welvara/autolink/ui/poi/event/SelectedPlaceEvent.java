/*
 * Bus event that carries one chosen nearby-search result from a place list to its subscribers.
 */
package com.welvara.autolink.ui.poi.event;

import com.welvara.autolink.common.model.nearbysearch.Result;

public class SelectedPlaceEvent {

    private Result item;

    public SelectedPlaceEvent(Result item) {
        this.item = item;
    }

    public Result getItem() {
        return item;
    }
}
