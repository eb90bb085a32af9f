/*
 * Posts emergency-assist data to the server through Volley with a JSON body. Each of the three
 * methods joins ServerPathInfo's base URL with a path, wraps the Gson form of params in a
 * StringRequest, and enqueues it on MyVolley's request queue. Calls return at once; the raw
 * response text or the error reaches the caller only through the two listeners, which do any
 * parsing.
 */
package com.welvara.autolink.ui.rsa.emergency.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.welvara.autolink.ui.rsa.emergency.model.EmergencyAssistRegisterRequest;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import org.json.JSONException;

public class EmergencyAssistNetworkManager {

    /**
     * Path suffixes shaped like the fixed paths below (leading slash, no host), so either can be
     * passed as the suffix of sendEmergencyAssistCrash.
     */
    public static final String EMERGENCY_ASSIST_SEND_API = "/Data/EmergencySendHandler.ashx";
    public static final String EMERGENCY_ASSIST_CRASH_API = "/Data/EmergencyCrashHandler.ashx";

    public static void sendEmergencyAssistRegister(final Context context, final EmergencyAssistRegisterRequest params, final Response.Listener<String> responseCallback, Response.ErrorListener errorListener) throws JSONException {
        ServerPathInfo info = new ServerPathInfo(context);
        // The path begins with a slash, so the base from getServerUrl is joined with no separator
        // added.
        String url = info.getServerUrl() + "/Data/EmergencySettingHandler.ashx";

        StringRequest request = new StringRequest(Request.Method.POST, url, responseCallback, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String emergencyAssistText = new Gson().toJson(params);
                return emergencyAssistText.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        MyVolley.getRequestQueue().add(request);
    }

    public static void getEmergencyAssistList(final Context context, final EmergencyAssistRegisterRequest params, final Response.Listener<String> responseCallback, Response.ErrorListener errorListener) {
        ServerPathInfo info = new ServerPathInfo(context);
        String url = info.getServerUrl() + "/Data/EmergencyGetHandler.ashx";

        StringRequest request = new StringRequest(Request.Method.POST, url, responseCallback, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String emergencyAssistText = new Gson().toJson(params);
                return emergencyAssistText.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Same as the other two except that the caller supplies the path; e.g. suffix
     * "/Data/EmergencyCrashHandler.ashx" posts to the server base followed by that path.
     */
    public static void sendEmergencyAssistCrash(final Context context, String suffix, final EmergencyAssistRegisterRequest params, final Response.Listener<String> responseCallback, Response.ErrorListener errorListener) {
        ServerPathInfo info = new ServerPathInfo(context);
        String url = info.getServerUrl() + suffix;

        StringRequest request = new StringRequest(Request.Method.POST, url, responseCallback, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                String emergencyAssistText = new Gson().toJson(params);
                return emergencyAssistText.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        MyVolley.getRequestQueue().add(request);
    }
}
