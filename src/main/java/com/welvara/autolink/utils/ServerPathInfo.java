package com.welvara.autolink.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The addresses of the app's servers. The real addresses are the defaults. Two settings point them
 * elsewhere, such as at a stand-in on this machine: the server base takes every server address the
 * app names (this class's and the fixed ones in the code, through {@link #redirect}), the Maps
 * base takes the Google Maps web services.
 */
public class ServerPathInfo {

    public static final String MAPS_URL = "https://maps.googleapis.com";

    private static final String PREF_NAME = "server_path";
    private static final String KEY_SERVER_BASE = "server_base";
    private static final String KEY_MAPS_BASE = "maps_base";

    private final Context mContext;

    public ServerPathInfo(Context context) {
        mContext = context;
    }

    /** The AutoLink server, ending in "/". */
    public String getServerUrl() {
        return redirect(mContext, DcsConst.DCS_URL + "/");
    }

    public String getServerHtmlUrl() {
        return getServerUrl() + "html/";
    }

    /** The driver photo service, which takes the encrypted UID and TOKEN as query parameters. */
    public String getPhotoUrl() {
        return getServerUrl() + "data/photo.aspx";
    }

    /** The firmware and DB update service, without a trailing "/". */
    public String getFOTAUrl() {
        return redirect(mContext, DcsConst.UPDATE_URL);
    }

    public String getMapsUrl() {
        return redirect(mContext, MAPS_URL);
    }

    /** Points every server address at base (for example "http://127.0.0.1:8080"); null restores them. */
    public static void setServerBase(Context context, String base) {
        put(context, KEY_SERVER_BASE, base);
    }

    /** Points the Google Maps web services at base; null restores them. */
    public static void setMapsBase(Context context, String base) {
        put(context, KEY_MAPS_BASE, base);
    }

    /**
     * The given address, or, when a base is set, the same path and query on that base: the Maps
     * base for Google Maps addresses, the server base for any other host. Loopback addresses stay.
     */
    public static String redirect(Context context, String url) {
        int hostStart = url == null ? -1 : url.indexOf("://");
        if (hostStart < 0 || context == null) {
            return url;
        }
        hostStart += 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
            hostEnd++;
        }
        String host = url.substring(hostStart, hostEnd);
        if (host.startsWith("127.0.0.1") || host.startsWith("localhost")) {
            return url;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String base = prefs.getString(url.startsWith(MAPS_URL) ? KEY_MAPS_BASE : KEY_SERVER_BASE, null);
        return base == null ? url : base + url.substring(hostEnd);
    }

    private static void put(Context context, String key, String base) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, base).commit();
    }
}
