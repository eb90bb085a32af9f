/*
 * Sends the statistics, event info and event result requests as POSTs through the shared Volley
 * queue. Each public method joins ServerPathInfo's base URL with an endpoint path and builds a
 * parameter map of vin, uud, uid and any call-specific values. It then wraps these in a
 * SimpleXmlRequest that deserializes the reply into the caller's class, applies the same retry
 * policy and queues the request. The methods return once the request is queued, and results reach
 * the caller only through the listener or error listener.
 */
package com.welvara.autolink.ui.stats.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.welvara.autolink.common.manager.LoginManager;
import com.welvara.autolink.utils.AES256Cipher;
import com.welvara.autolink.utils.RbPreference;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.SimpleXmlRequest;

import java.util.HashMap;
import java.util.Map;

public class StatisticNetwork {
    /**
     * The path has no leading slash, so the joined URL is only well-formed when the base URL ends
     * with one. Both the statistics call and the event result call post to this path.
     */
    private static final String API_PATH = "data/average.aspx";
    private static final String API_EVENTINFO_PATH = "data/EventInfo.aspx";
    private static final String PARAM_VIN = "vin";
    private static final String PARAM_UUD = "uud";
    private static final String PARAM_UID = "uid";
    private static final String PARAM_DF = "df";
    private static final String PARAM_EVENTD = "eventD";

    public static final String VALUE_VDP = "vdp";
    public static final String VALUE_VSP = "vsp";
    public static final String VALUE_VEDI = "vedi";
    public static final String RANK_DF = "frk";
    public static final String PARAM_EDI = "edi";

    private static final String AES_SECRET = "YOUR_AES_SECRET_KEY";

    private static String getAverageSpeedUrl(Context context) {
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);

        final String serverPathUrl = serverPathInfo.getServerUrl();
        String averageSpeedUrl = serverPathUrl + API_PATH;

        return averageSpeedUrl;
    }

    private static String getEventInfoSpeedUrl(Context context) {
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);

        final String serverPathUrl = serverPathInfo.getServerUrl();
        String averageSpeedUrl = serverPathUrl + API_EVENTINFO_PATH;

        return averageSpeedUrl;
    }

    /**
     * vin, uud and df go through AES256Cipher.AES_Encode with AES_SECRET, while uid is stored
     * exactly as LoginManager returns it. If any step throws, the exception is printed and the map
     * is returned with only the entries added before the failure.
     */
    private static Map<String, String> getStatisticParam(Context context, String df) {
        RbPreference pref = new RbPreference(context);

        Map<String, String> params = new HashMap<>();
        try {
            params.put(PARAM_VIN, AES256Cipher.AES_Encode(pref.getDriveModeVin(), AES_SECRET));
            params.put(PARAM_UUD, AES256Cipher.AES_Encode(pref.getUUID(), AES_SECRET));
            params.put(PARAM_UID, LoginManager.getInstance().getEncryptUserId());
            params.put(PARAM_DF,  AES256Cipher.AES_Encode(df, AES_SECRET));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

    /**
     * Builds the same four parameters as getStatisticParam plus eventD, encoded the same way. Keep
     * the shared entries in step with getStatisticParam when changing either one.
     */
    private static Map<String, String> getEventResultParam(Context context, String df, String eventD) {
        RbPreference pref = new RbPreference(context);

        Map<String, String> params = new HashMap<>();
        try {
            params.put(PARAM_VIN, AES256Cipher.AES_Encode(pref.getDriveModeVin(), AES_SECRET));
            params.put(PARAM_UUD, AES256Cipher.AES_Encode(pref.getUUID(), AES_SECRET));
            params.put(PARAM_UID, LoginManager.getInstance().getEncryptUserId());
            params.put(PARAM_DF,  AES256Cipher.AES_Encode(df, AES_SECRET));
            params.put(PARAM_EVENTD, AES256Cipher.AES_Encode(eventD, AES_SECRET));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }


    /**
     * Builds only vin, uud and uid; the event info request carries no df value.
     */
    private static Map<String, String> getEventInfoParam (Context context) {
        RbPreference pref = new RbPreference(context);

        Map<String, String> params = new HashMap<>();
        try {
            params.put(PARAM_VIN, AES256Cipher.AES_Encode(pref.getDriveModeVin(), AES_SECRET));
            params.put(PARAM_UUD, AES256Cipher.AES_Encode(pref.getUUID(), AES_SECRET));
            params.put(PARAM_UID, LoginManager.getInstance().getEncryptUserId());
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return params;
    }

    /**
     * cls must be a class whose Simple XML mapping fits the reply returned for the given df,
     * including any elements that mapping marks as required.
     */
    public static  <T> void getStatisticApi(Context context, String df, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        SimpleXmlRequest request = new SimpleXmlRequest<T>(Request.Method.POST, getAverageSpeedUrl(context), cls,
                listener, errorListener, getStatisticParam(context, df));

        // The policy sets a 50000 ms timeout, 2 retries and a multiplier of 1.0. Volley adds
        // timeout times multiplier after each timeout, so the three attempts wait 50 s, 100 s and
        // 200 s, about 350 s in all before the error listener is called.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 2, 1.0f));

        MyVolley.getRequestQueue().add(request);
    }

    public static  <T> void getEventInfoApi(Context context, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        SimpleXmlRequest request = new SimpleXmlRequest<T>(Request.Method.POST, getEventInfoSpeedUrl(context), cls,
                listener, errorListener, getEventInfoParam(context));

        request.setRetryPolicy(new DefaultRetryPolicy(50000, 2, 1.0f));

        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Reuses the average endpoint with df fixed to "erk". The edi argument is sent under the
     * eventD key and encoded like the other values.
     */
    public static  <T> void getEventResultInfoApi(Context context, String edi, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        SimpleXmlRequest request = new SimpleXmlRequest<T>(Request.Method.POST, getAverageSpeedUrl(context), cls,
                listener, errorListener, getEventResultParam(context, "erk", edi));

        request.setRetryPolicy(new DefaultRetryPolicy(50000, 2, 1.0f));

        MyVolley.getRequestQueue().add(request);
    }
}
