package com.welvara.autolink.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is in front, and which of its screens is on top.
 */
public class AppStatus {

    private AppStatus() {
    }

    /** Importance of the app's process (ActivityManager.RunningAppProcessInfo.IMPORTANCE_...). */
    public static int AppImportance(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance;
                }
            }
        }
        return ActivityManager.RunningAppProcessInfo.IMPORTANCE_GONE;
    }

    /** Simple class name of the app's top activity; "" when there is none. */
    public static String getTopActivityName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        ComponentName top = tasks.get(0).topActivity;
        String name = top.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
