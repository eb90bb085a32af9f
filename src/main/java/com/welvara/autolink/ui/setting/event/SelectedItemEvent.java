/*
 * Event object that bundles a result code, a list position and a SelectModel. All three are fixed
 * at construction and exposed only through getters.
 */
package com.welvara.autolink.ui.setting.event;

import com.welvara.autolink.ui.setting.model.SelectModel;

public class SelectedItemEvent {

    private int resultCode;
    private int position;
    private SelectModel selectModel;

    /**
     * The argument order matters because resultCode and position are both ints, so swapping them
     * compiles but mixes up the values.
     */
    public SelectedItemEvent(int resultCode, int position, SelectModel selectModel) {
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

    public SelectModel getSelectModel() {
        return selectModel;
    }
}
