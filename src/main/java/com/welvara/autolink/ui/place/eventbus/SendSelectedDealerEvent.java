/*
 * Carries one selected dealer's record by reference, without copying it, so receivers see later
 * changes to that record.
 */
package com.welvara.autolink.ui.place.eventbus;

import com.welvara.autolink.model.DataRecord;

public class SendSelectedDealerEvent {

    private DataRecord dataRecord;

    public SendSelectedDealerEvent(DataRecord dataRecord){
        this.dataRecord = dataRecord;
    }

    public DataRecord getDataRecord() {
        return dataRecord;
    }
}
