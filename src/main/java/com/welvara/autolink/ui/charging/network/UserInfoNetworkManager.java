/*
 * Sends the driver-info lookup: getUserDriverInfo sets the handler path and response class, and
 * its private gsonRequest builds the URL from ServerPathInfo, posts the UserDriverInfoRequest as
 * JSON and adds the request to the MyVolley queue. It repeats ChargingNetworkManager's sending
 * steps for a different request type and writes no log lines, so a change to one sender does not
 * reach the other.
 */
package com.welvara.autolink.ui.charging.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.google.gson.Gson;
import com.welvara.autolink.ui.charging.model.UserDriverInfoRequest;
import com.welvara.autolink.ui.charging.model.response.UserDriverInfoResponse;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.GsonRequest;

public class UserInfoNetworkManager {

    /**
     * 사용자 기사 정보 조회
     */
    public static void getUserDriverInfo(final Context context, final UserDriverInfoRequest userDriverInfoRequest,
                                   final Response.Listener<UserDriverInfoResponse> successListener, final ErrorListener errorListener) {
        gsonRequest(context, Request.Method.POST, "/Data/UserDriverInfoHandler.ashx", userDriverInfoRequest,
                UserDriverInfoResponse.class, successListener, errorListener);
    }

    private static <T> void gsonRequest(final Context context ,final int method,final String serverURL,
                                        final UserDriverInfoRequest userDriverInfoRequest ,final Class<T> rspClass, final Response.Listener<T> successListener,final ErrorListener errorListener){
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        // The path is appended as written, so "/Data/UserDriverInfoHandler.ashx" yields the base
        // URL followed by exactly that text, with no slash added or removed.
        String url = serverPathInfo.getServerUrl() + serverURL;
        GsonRequest<T> request = new GsonRequest<T>(
                method,
                url,
                rspClass,
                successListener,
                errorListener
        ) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                String requestBody = gson.toJson(userDriverInfoRequest);
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        MyVolley.getRequestQueue().add(request);
    }
}
