/*
 * Event object holding a result code, a position and a LocationSelectModel. It is shaped like
 * SelectedItemEvent but typed for location selections, and its values are set only by the
 * constructor.
 */
package com.welvara.autolink.ui.setting.event;

import com.welvara.autolink.ui.setting.model.LocationSelectModel;

public class SelectedLocationItemEvent {

    private int resultCode;
    private int position;
    private LocationSelectModel selectModel;

    /**
     * The argument order matters because resultCode and position are both ints, so swapping them
     * compiles but mixes up the values.
     */
    public SelectedLocationItemEvent(int resultCode, int position, LocationSelectModel selectModel) {
        this.resultCode = resultCode;
        this.position = position;
        this.selectModel = selectModel;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getPosition() {
        return position;
    }

    public LocationSelectModel getSelectModel() {
        return selectModel;
    }
}
