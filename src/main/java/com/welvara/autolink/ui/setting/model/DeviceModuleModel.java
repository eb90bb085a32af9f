/*
 * Describes a device module by name with a selection flag. The flag can be given at construction,
 * defaults to false otherwise, and can be changed afterwards.
 */
package com.welvara.autolink.ui.setting.model;

public class DeviceModuleModel {

    private String name; //모듈 이름
    private boolean isSeleted;

    public DeviceModuleModel(String name, boolean isSeleted) {

        this.name = name;
        this.isSeleted = isSeleted;
    }

    /**
     * Shortcut constructor for an unselected module.
     */
    public DeviceModuleModel(String name) {
        this.name = name;
        this.isSeleted = false;
    }

    public String getName() {
        return name;
    }

    public boolean isSeleted() {
        return isSeleted;
    }

    public void setSeleted(boolean seleted) {
        isSeleted = seleted;
    }
}
