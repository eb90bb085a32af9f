/*
 * Builds the file paths and holds the constants shared by the two parking photo slots: the
 * preference keys for each slot's memo and save time, and the request codes that tell the slots
 * apart in camera results and memo events. Every path is built under one parking folder, with the
 * temp copy of each photo marked by a prefix on the file name.
 */
package com.welvara.autolink.ui.parking.config;

import android.content.Context;

import com.welvara.autolink.utils.DcsConst;

public class ParkingConfig {

    public static final String TEMP_FILE_NAME = "temp_";
    public static final String FILE_NAME_CAMERA_1 = "image_1.jpg";
    public static final String FILE_NAME_CAMERA_2 = "image_2.jpg";
    public static final int REQUEST_CODE_CAMERA_1 = 100;
    public static final int REQUEST_CODE_CAMERA_2 = 200;
    public static final String CAMERA_1_MEMO = "camera_1_memo";
    public static final String CAMERA_2_MEMO = "camera_2_memo";
    public static final String CAMERA_1_SAVE_TIME = "camera_1_save_time";
    public static final String CAMERA_2_SAVE_TIME = "camera_2_save_time";

    /**
     * The trailing slash lets callers append a file name directly, for example root +
     * "/AutoLink/Parking/" + "temp_" + "image_1.jpg" for the slot 1 temp file.
     */
    public static String getParkingFilePath(Context context) {
        return DcsConst.getDcsRootPath(context) + "/AutoLink/Parking/";
    }

    public static String getFileTempPath(Context context) {
        return getParkingFilePath(context) + TEMP_FILE_NAME;
    }

    public static String getFileTempPathCamera1(Context context) {
        return getParkingFilePath(context) + TEMP_FILE_NAME + FILE_NAME_CAMERA_1;
    }

    public static String getFileTempPathCamera2(Context context) {
        return getParkingFilePath(context) + TEMP_FILE_NAME + FILE_NAME_CAMERA_2;
    }

    public static String getFilePathCamera1(Context context) {
        return getParkingFilePath(context) + FILE_NAME_CAMERA_1;
    }

    public static String getFilePathCamera2(Context context) {
        return getParkingFilePath(context) + FILE_NAME_CAMERA_2;
    }

}
