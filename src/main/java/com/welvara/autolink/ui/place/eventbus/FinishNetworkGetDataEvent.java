/*
 * Carries the dealer records that finished loading from the network, copied into the event's own
 * list.
 */
package com.welvara.autolink.ui.place.eventbus;

import com.welvara.autolink.model.DataRecord;

import java.util.ArrayList;

public class FinishNetworkGetDataEvent {
    private ArrayList<DataRecord> mShopEntries = new ArrayList<DataRecord>();

    public FinishNetworkGetDataEvent(ArrayList<DataRecord> entries) {
        // Copies the entries, so later changes to the caller's list do not reach the event; a null
        // list throws.
        mShopEntries.addAll(entries);
    }

    public ArrayList<DataRecord> getShopEntries() {
        return mShopEntries;
    }
}
