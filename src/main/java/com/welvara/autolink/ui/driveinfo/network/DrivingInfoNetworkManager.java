/*
 * Sends driving statistics and goal settings to the server as JSON POST requests on the shared
 * Volley queue from MyVolley.getRequestQueue(). Both methods put the ServerPathInfo base URL in
 * front of a relative path and serialize the params object with Gson. The raw response string goes
 * straight to the caller's listener, or the failure to its error listener. The statistics call
 * takes its path from the caller, while the goal call always targets DRIVING_INFO_GOAL_API.
 */
package com.welvara.autolink.ui.driveinfo.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoSetGoalRequest;
import com.welvara.autolink.ui.driveinfo.model.DrivingInfoStatisticsHandlerRequest;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import org.json.JSONException;

public class DrivingInfoNetworkManager {
    private static final String TAG = DrivingInfoNetworkManager.class.toString();
    public static final String DRIVING_INFO_STATISTICS_HANDLER_API = "Data/StatisticsHandler.ashx";
    public static final String DRIVING_INFO_GOAL_API = "Data/AppSettingHandler.ashx";

    public static void drivingInfoStatisticsHandler(Context context, String url, DrivingInfoStatisticsHandlerRequest params,
                                                    Response.Listener<String> listener,
                                                    Response.ErrorListener errorListener) throws JSONException {
        ServerPathInfo serverInfo = new ServerPathInfo(context);
        // The caller passes a path relative to the server base, such as
        // DRIVING_INFO_STATISTICS_HANDLER_API, and it is appended with no separator added.
        url = serverInfo.getServerUrl() + url;

        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // params is captured by the anonymous request and serialized only when Volley asks
                // for the body, so it reflects the object's state at send time.
                String body = new Gson().toJson(params);
                return body.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // This replaces Volley's form-encoded default so the server reads the body as
                // JSON.
                return "application/json";
            }
        };
        // The first attempt gets 10 s and there is one retry. With multiplier 1.0 the retry's
        // timeout grows to 20 s, so the error listener can fire about 30 s after sending.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        MyVolley.getRequestQueue().add(request);
    }

    public static void setGoalHandler(Context context, DrivingInfoSetGoalRequest params,
                                      Response.Listener<String> listener,
                                      Response.ErrorListener errorListener) throws JSONException {
        ServerPathInfo serverInfo = new ServerPathInfo(context);
        String url = serverInfo.getServerUrl() + DRIVING_INFO_GOAL_API;

        StringRequest request = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {

                String body = new Gson().toJson(params);
                return body.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // No retry policy is set here, so this request keeps the Volley default.
        MyVolley.getRequestQueue().add(request);
    }
}
