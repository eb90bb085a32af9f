/*
 * Sends the charging feature's server calls. Each public method sets a fixed handler path and
 * response class, then delegates to gsonRequest, which builds the full URL, posts the request
 * object as JSON and adds it to the MyVolley queue. All calls are asynchronous, and results arrive
 * only through the given success or error listener. The cancel, cancel-confirm and history-remove
 * calls read their replies into the same nested record type. Every method uses POST, even the
 * lookups.
 */
package com.welvara.autolink.ui.charging.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.Gson;
import com.welvara.autolink.ui.charging.model.ChargingRequest;
import com.welvara.autolink.ui.charging.model.ChargingSurvey;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestCancelConfirmResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestCancelResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestHistoryGetResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestHistoryRemoveResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceRequestResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingServiceStationGetResponse;
import com.welvara.autolink.ui.charging.model.response.ChargingSurveyResponse;
import com.welvara.autolink.ui.charging.model.response.DeliveryChargingDriverGpsGetResponse;
import com.welvara.autolink.ui.charging.model.response.RequestStatusResponse;
import com.welvara.autolink.ui.charging.model.response.UserInfoResponse;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.GsonRequest;

public class ChargingNetworkManager {
    private static final String TAG = "ChargingNetworkManager";

    /**
     * 사용자 정보 조회
     */
    public static void getUserInfo(final Context context, final ChargingRequest chargingRequest,
                                    final Response.Listener<UserInfoResponse> successListener, final ErrorListener errorListener) {
        gsonRequest(context, Request.Method.POST, "/Data/UserInfoHandler.ashx", chargingRequest,
                UserInfoResponse.class, successListener, errorListener);
    }

    /**
     * 충전소 정보 조회
     */
    public static void getChargingServiceStationList(final Context context, final ChargingRequest chargingRequest,
                                                final Response.Listener<ChargingServiceStationGetResponse> successListener, final ErrorListener errorListener) {
        // Logs at error level that the station lookup was issued, before the request is queued.
        LogHelper.getInstance().logError(TAG, "request getChargingServiceStationList");
        // Unlike the other paths, this one has no leading slash and a lowercase "data";
        // gsonRequest appends it to the base URL as written, so any separator has to come from the
        // base URL itself.
        gsonRequest(context, Request.Method.POST, "data/EVStationHandler.ashx", chargingRequest,
                ChargingServiceStationGetResponse.class, successListener, errorListener);
    }

    /**
     * 충전 요청 요청
     */
    public static void requestChargingService(final Context context,final  ChargingRequest chargingRequest,
                                              final Response.Listener<ChargingServiceRequestResponse> successListener, final ErrorListener errorListener) {
        LogHelper.getInstance().logDebug(TAG, "call ServiceHistoryHandler");
        // Relies on ChargingRequest's toString(), so the log shows whatever that method produces,
        // not the JSON body that is actually sent.
        LogHelper.getInstance().logDebug(TAG, "set param : " + chargingRequest);

        gsonRequest(context, Request.Method.POST, "/Data/ServiceHistoryHandler.ashx",chargingRequest,
                ChargingServiceRequestResponse.class, successListener, errorListener);

    }

    /**
     * 충전 요청 취소 요청
     */
    public static void cancelChargingService(final Context context, final ChargingRequest chargingRequest,
                                               final Response.Listener<ChargingServiceRequestCancelResponse> successListener, final ErrorListener errorListener) {

        // Only sends the cancel request; confirmCancelChargingService is a separate call to a
        // different handler, and nothing in this class makes one call wait for the other.
        gsonRequest(context, Request.Method.POST, "/Data/UserServiceCancelHandler.ashx",chargingRequest,
                ChargingServiceRequestCancelResponse.class, successListener, errorListener);

    }

    /**
     * 충전 요청 취소 확정
     */
    public static void confirmCancelChargingService(final Context context, final ChargingRequest chargingRequest,
                                               final Response.Listener<ChargingServiceRequestCancelConfirmResponse> successListener, final ErrorListener errorListener) {

        gsonRequest(context, Request.Method.POST, "/Data/UserPopConfirmCancelHandler.ashx",chargingRequest,
                ChargingServiceRequestCancelConfirmResponse.class, successListener, errorListener);

    }

    /**
     * 충전 요청 현황 요청
     */
    public static void getChargingServiceRequestStatus(final Context context,final  ChargingRequest chargingRequest,
                                                final Response.Listener<RequestStatusResponse> successListener, final ErrorListener errorListener) {
        gsonRequest(context, Request.Method.POST, "/Data/UserServiceStatusHandler.ashx",chargingRequest,
                RequestStatusResponse.class, successListener, errorListener);
    }
    /**
     * 충전 기사 GPS 정보 요청
     */
    public static void getDeliveryChargingDriverGpsList(final Context context, final ChargingRequest chargingRequest,
                                                final Response.Listener<DeliveryChargingDriverGpsGetResponse> successListener, final ErrorListener errorListener) {
        // The reply's DATA is a list of strings, and any further parsing of those strings is left
        // to the listener.
        gsonRequest(context, Request.Method.POST, "/Data/UserServiceDriverGpsHandler.ashx",chargingRequest,
                DeliveryChargingDriverGpsGetResponse.class, successListener, errorListener);
    }

    /**
     * 과거 충전 요청 내역 리스트 조회
     */
    public static void getChargingServiceRequestHistoryList(final Context context, final ChargingRequest chargingRequest,
                                                final Response.Listener<ChargingServiceRequestHistoryGetResponse> successListener, final ErrorListener errorListener) {
        gsonRequest(context, Request.Method.POST, "/Data/UserServiceHistoryHandler.ashx",chargingRequest,
                ChargingServiceRequestHistoryGetResponse.class, successListener, errorListener);
    }

    /**
     * 과거 충전 요청 내역 1개 삭제
     */
    public static void removeChargingServiceRequestHistory(final Context context, final ChargingRequest chargingRequest,
                                                           final Response.Listener<ChargingServiceRequestHistoryRemoveResponse> successListener, final ErrorListener errorListener) {
        // The path carries no identifier, so which entry is removed depends only on the fields of
        // the given ChargingRequest.
        gsonRequest(context, Request.Method.POST, "/Data/UserServiceDeleteHandler.ashx",chargingRequest,
                ChargingServiceRequestHistoryRemoveResponse.class, successListener, errorListener);
    }

    /**
     * 충전 서비스 설문 요청
     */
    public static void requestChargingServiceSurvey(final Context context, final ChargingSurvey chargingSurvey,
                                                final Response.Listener<ChargingSurveyResponse> successListener, final ErrorListener errorListener) {
        // Passes a ChargingSurvey where gsonRequest takes a ChargingRequest; Gson's toJson(Object)
        // serializes by the object's runtime class, so the survey's own fields are what go into
        // the body.
        gsonRequest(context, Request.Method.POST, "/Data/UserServiceSurveyHandler.ashx", chargingSurvey,
                ChargingSurveyResponse.class, successListener, errorListener);
    }

    /**
     * Shared sender for every public call: it builds the URL, overrides the body and content type
     * in an anonymous GsonRequest subclass, and queues the request. It returns right after
     * queuing, and the outcome reaches only the given listeners.
     */
    private static <T> void gsonRequest(final Context context ,final int method,final String serverURL,
                                        final ChargingRequest chargingRequest ,final Class<T> rspClass, final Response.Listener<T> successListener,final ErrorListener errorListener){
        // A new ServerPathInfo is built from the Context on each call, so the base URL is read
        // afresh every time instead of being kept in this class.
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        // Plain concatenation with no slash handling: a base "B" with "/Data/X.ashx" gives
        // "B/Data/X.ashx", while "data/X.ashx" gives "Bdata/X.ashx" unless B already ends with a
        // slash.
        String url = serverPathInfo.getServerUrl() + serverURL;
        // Logs the full URL at error level on every call.
        LogHelper.getInstance().logError(TAG, "gsonRequest url : " + url);
        GsonRequest<T> request = new GsonRequest<T>(
                method,
                url,
                rspClass,
                successListener,
                errorListener
        ) {
            // Volley calls this when it sends the request, not when the request is queued. The
            // body therefore reflects the request object at that moment: changing the object after
            // calling a public method but before dispatch changes what is sent.
            @Override
            public byte[] getBody() throws AuthFailureError {
                Gson gson = new Gson();
                // A null request object serializes to the text null, so the server receives a
                // literal JSON null rather than an empty body.
                String requestBody = gson.toJson(chargingRequest);
                // getBytes() uses the platform default charset, which is UTF-8 on Android, and the
                // content type below names no charset.
                return requestBody.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Replaces Volley's form-encoded default so the server reads the body as JSON;
                // getParams() plays no part because getBody is overridden.
                return "application/json";
            }
        };
        // Adding to the queue is the only step that starts the request; the queue from MyVolley
        // decides when it runs and how the listeners are called back.
        MyVolley.getRequestQueue().add(request);
    }
}
