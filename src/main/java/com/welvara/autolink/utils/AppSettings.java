package com.welvara.autolink.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * App version, installed apps and the folder the app saves its DB and update files in.
 */
public class AppSettings {

    private AppSettings() {
    }

    /** Creates the save folder when it is missing. */
    public static void initializeAppSettings(Context context) {
        File saveFolder = new File(getSaveFilePath(context));
        if (!saveFolder.exists()) {
            saveFolder.mkdirs();
        }
    }

    /** "&lt;DCS root&gt;/dvci/": DB/, update/ and fin/ lie below it. */
    public static String getSaveFilePath(Context context) {
        return DcsConst.getDcsRootPath(context) + "/dvci/";
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
