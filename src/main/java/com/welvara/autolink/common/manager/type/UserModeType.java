/*
 * Three user modes (none, login and drive), each with a lowercase string tag returned by getType.
 */
package com.welvara.autolink.common.manager.type;

public enum  UserModeType {
    USER_MODE_NONE("user_mode_none"),
    USER_MODE_LOGIN("user_mode_login"),
    USER_MODE_DRIVE("user_mode_drive");

    private String type;

    UserModeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
