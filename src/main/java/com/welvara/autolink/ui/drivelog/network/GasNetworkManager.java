/*
 * Posts fill-up reports to FillUpHandler.ashx on the configured server. The body is JSON built by
 * Gson from a FillUpHandlerRequest, and the request goes on the shared Volley queue.
 */
package com.welvara.autolink.ui.drivelog.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import org.json.JSONException;

public class GasNetworkManager {

    private static final String TAG = GasNetworkManager.class.toString();
    public static final String FILL_UP_HANDLER_API = "/Data/FillUpHandler.ashx";

    /**
     * Returns as soon as the request is queued. Volley reports the result through the listener or
     * the error listener.
     */
    public static void fillUpHandler(Context context, final FillUpHandlerRequest request, Response.Listener<String> listener, Response.ErrorListener errorListener) throws JSONException {
        String serverPath = new ServerPathInfo(context).getServerUrl();

        String url = serverPath+GasNetworkManager.FILL_UP_HANDLER_API;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

			// Serializes on each call. Unlike the drive-type sender in DriveLogManager, a Gson
			// failure here is not caught.
			public byte[] getBody() throws AuthFailureError {
				return new Gson().toJson(request).getBytes();
			}

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };

        MyVolley.getRequestQueue().add(stringRequest);
    }
}
