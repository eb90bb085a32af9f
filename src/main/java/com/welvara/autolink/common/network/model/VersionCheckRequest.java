/*
 * The app version and OS are put into a JSONObject when the request is made; toString returns that
 * JSON text, which VersionCheckManager sends as the POST body.
 */
package com.welvara.autolink.common.network.model;

import android.content.Context;
import android.os.Build;

import com.welvara.autolink.utils.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of the app version check: the app's version and the phone's OS, as JSON.
 */
public class VersionCheckRequest {

    private final JSONObject body = new JSONObject();

    private VersionCheckRequest() {
    }

    public static VersionCheckRequest newInstance(Context context) throws JSONException {
        VersionCheckRequest request = new VersionCheckRequest();
        request.body.put("appver", AppSettings.getAppVersionName(context));
        // The OS release is appended with no space between, so a release of "9" gives "Android9".
        request.body.put("os", "Android" + Build.VERSION.RELEASE);
        return request;
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
