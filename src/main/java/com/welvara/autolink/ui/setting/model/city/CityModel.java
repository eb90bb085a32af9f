package com.welvara.autolink.ui.setting.model.city;

/**
 * One active city of a state, as the city list service returns it.
 */
public class CityModel {

    private int id;
    private String description;
    private String code;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getCode() {
        return code;
    }
}
