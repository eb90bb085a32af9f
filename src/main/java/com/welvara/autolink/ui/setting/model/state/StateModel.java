package com.welvara.autolink.ui.setting.model.state;

/**
 * One state, as the state list service returns it.
 */
public class StateModel {

    private int id;
    private String description;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
