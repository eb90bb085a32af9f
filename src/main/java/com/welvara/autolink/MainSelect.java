package com.welvara.autolink;

import com.welvara.autolink.ui.menu.MainMenuActivity;

/**
 * The screen that the app opens as its main one once the owner is signed in and set up.
 */
public class MainSelect {

    public static Class<?> getMainClass() {
        return MainMenuActivity.class;
    }
}
