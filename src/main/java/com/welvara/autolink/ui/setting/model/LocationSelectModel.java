package com.welvara.autolink.ui.setting.model;

/**
 * One state or city of LocationSelectDialogFragment: its server id, shown name and, for a city,
 * its code.
 */
public class LocationSelectModel {

    private String id;
    private String name;
    private String code;
    private boolean isSelected;

    /**
     * A state: name first, then id.
     */
    public LocationSelectModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    /**
     * A city: id, name and city code.
     */
    public LocationSelectModel(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public LocationSelectModel setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
