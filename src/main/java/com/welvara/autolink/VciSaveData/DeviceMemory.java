package com.welvara.autolink.VciSaveData;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the phone's storage.
 */
public class DeviceMemory {

    private DeviceMemory() {
    }

    /** Bytes free for the app on the external storage. */
    public static long getAvailableExternalMemorySize() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
