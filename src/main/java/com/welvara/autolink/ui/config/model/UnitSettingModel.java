/*
 * One row of a unit choice list: the display name and whether the row is selected. Rows start
 * unselected unless the two-argument constructor is given true.
 */
package com.welvara.autolink.ui.config.model;

public class UnitSettingModel {

    private String unitName;
    /**
     * Read by UnitViewHolder.setItem to choose the text colour and the radio state.
     */
    private boolean isSeleted;

    public UnitSettingModel(String unitName) {
        this.unitName = unitName;
        this.isSeleted = false;
    }

    public UnitSettingModel(String unitName, boolean isSeleted ) {
        this.unitName = unitName;
        this.isSeleted = isSeleted;
    }

    public String getUnitName() {
        return unitName;
    }
    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }
    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
