package com.welvara.autolink.ui.menu.type;

/**
 * Kind of a side menu row: a normal row, a configuration row (disabled until the user setting is
 * done) or a row that needs a logged-in user.
 */
public enum MenuType {
    MENU_TYPE_NORMAL,
    MENU_TYPE_CONFIG,
    MENU_TYPE_LOGIN
}
