/*
 * Carries dealer records for the alphabetical list, copied into the event's own list when it is
 * built.
 */
package com.welvara.autolink.ui.place.eventbus;

import com.welvara.autolink.model.DataRecord;

import java.util.ArrayList;

public class SendListAlphabetEvent {
    private ArrayList<DataRecord> mShopEntries = new ArrayList<DataRecord>();

    public SendListAlphabetEvent(ArrayList<DataRecord> entries) {
        mShopEntries.addAll(entries);
    }

    public ArrayList<DataRecord> getShopEntries() {
        // Returns the internal list itself, so every receiver shares it and sees any change.
        return mShopEntries;
    }
}
