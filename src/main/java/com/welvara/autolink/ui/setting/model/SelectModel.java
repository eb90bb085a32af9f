package com.welvara.autolink.ui.setting.model;

/**
 * One plain text option of SelectDialogFragment, with its selection flag.
 */
public class SelectModel {

    private String name;
    private boolean isSelected;

    public SelectModel(String name) {
        this.name = name;
        this.isSelected = false;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this so the adapter can mark the model while binding it.
     */
    public SelectModel setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
