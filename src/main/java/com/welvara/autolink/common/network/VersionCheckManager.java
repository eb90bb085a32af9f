/*
 * Posts the JSON body of a VersionCheckRequest to the server's version check handler and puts the
 * request on the app's shared Volley queue at once; the raw text answer goes to the listener, and
 * the caller parses it.
 */
package com.welvara.autolink.common.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.welvara.autolink.common.network.model.VersionCheckRequest;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import java.nio.charset.StandardCharsets;

/**
 * Asks the server whether a newer app version is out (VersionCheckHandler); the answer comes as
 * text (see VersionCheckResponse).
 */
public class VersionCheckManager {

    private VersionCheckManager() {
    }

    public static void sendVersionCheck(Context context, final VersionCheckRequest request,
                                        Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = new ServerPathInfo(context).getServerUrl() + "Data/VersionCheckHandler.ashx";
        // The anonymous subclass replaces StringRequest's empty form body with the request's JSON
        // and labels it as JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // toString gives the JSON text of the body, sent as UTF-8 bytes.
                return request.toString().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        MyVolley.getRequestQueue().add(stringRequest);
    }
}
