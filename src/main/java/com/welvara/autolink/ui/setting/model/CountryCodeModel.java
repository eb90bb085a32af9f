/*
 * Holds a country's display name and code, plus a selection flag that the constructor always sets
 * to false.
 */
package com.welvara.autolink.ui.setting.model;

public class CountryCodeModel {

    private String name;
    private String code;
    private boolean isSelected;

    public CountryCodeModel(String name, String code) {

        this.name = name;
        this.code = code;
        this.isSelected = false;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Returns this so a caller can set the flag and pass the model on in one expression.
     */
    public CountryCodeModel setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public String getCode() {
        return code;
    }
}
