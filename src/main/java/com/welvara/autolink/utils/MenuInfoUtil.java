/*
 * Stores the user's list-or-grid menu choice as an int in the private SharedPreferences file
 * "pref", under the key "menutype". The setter and getter share the file name and key, so a value
 * written by one is what the other reads.
 */
package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 메뉴 종류 설정 Util
 *
 *
 */
public class MenuInfoUtil {

    public static final int LIST = 1;
    public static final int GRID = 2;

    private static final String PREFTAG = "pref";
    private static final String MENU_TYPE = "menutype";

    public static void setMenuType(Context context, int menutype)
    {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFTAG, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(MENU_TYPE,menutype);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getMenuType call right after this already sees the new value.
        edit.apply();
    }

    public static int getMenuType(Context context)
    {
        int menuType;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFTAG, context.MODE_PRIVATE);
        // LIST is the default before any value is saved. setMenuType stores any int without
        // checking it, so this can return values other than LIST or GRID.
        menuType = sharedPreferences.getInt(MENU_TYPE, LIST);

        return menuType;
    }
}
