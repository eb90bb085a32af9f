package com.ixrotec.gcsdiagapis;

import android.os.Build;

import java.io.File;

/**
 * Stand-in for the maker's device-integrity library (gcsdiagapis), which can't be had: a working
 * root check of its own. checkRooting() returns 1 when the device looks rooted (an su binary or a
 * root manager app's files on the system, or a build signed with test keys), else 0.
 */
public class RootingChecker {
    public static final int ROOTED = 1;
    public static final int NOT_ROOTED = 0;

    private static final String[] ROOT_FILES = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/su/bin/su", "/data/local/su",
            "/data/local/bin/su", "/data/local/xbin/su", "/system/app/Superuser.apk",
            "/system/app/SuperSU.apk", "/system/xbin/daemonsu",
    };

    public static int checkRooting() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return ROOTED;
        }
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return ROOTED;
            }
        }
        return NOT_ROOTED;
    }
}
