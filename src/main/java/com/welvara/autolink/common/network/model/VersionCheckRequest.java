package com.welvara.autolink.common.network.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvara.autolink.utils.AppSettings;

/**
 * Body of the app version check: the app's version and the phone's OS.
 */
public class VersionCheckRequest {

    @SerializedName("appver")
    @Expose
    private String appVer;

    @SerializedName("os")
    @Expose
    private String os;

    public static VersionCheckRequest newInstance(Context context) {
        VersionCheckRequest request = new VersionCheckRequest();
        request.appVer = AppSettings.getAppVersionName(context);
        request.os = "Android" + Build.VERSION.RELEASE;
        return request;
    }
}
