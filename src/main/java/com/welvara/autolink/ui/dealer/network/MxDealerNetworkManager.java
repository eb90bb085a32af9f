/*
 * Requests dealer data from the server path given by ServerPathInfo and turns JSON replies into
 * DealerNetworkModel objects. The two network methods POST a Gson-serialised request object to a
 * fixed relative path and hand the raw reply string to the caller's listener. The two parse
 * methods read such a string: a nearest-dealer reply holds a "DATA" array, and a dealer-info reply
 * holds a "DATA" object. Field names are mapped by hand onto the model, which is shared with the
 * XML-based manager.
 */
package com.welvara.autolink.ui.dealer.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.Gson;
import com.welvara.autolink.ui.dealer.model.DealerNetworkModel;
import com.welvara.autolink.ui.dealer.model.MxDealerInfoRequest;
import com.welvara.autolink.ui.dealer.model.MxDealerNetworkRequest;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MxDealerNetworkManager {

    /**
     * Class.toString() prefixes the name with "class ", so the log tag is "class " followed by the
     * fully qualified name.
     */
    private static final String TAG = MxDealerNetworkManager.class.toString();

    /**
     * Appended with no separator, so the server URL must end with "/" for the path to form
     * correctly.
     */
    public static final String GET_NEAREST_DEALER_API = "Data/GetNearestDealer.ashx";
    public static final String GET_DEALER_INFO_API = "Data/GetDealerInfo.ashx";

    /**
     * Get dealer list from json string
     * @param jsonStr json string
     */
    public static List<DealerNetworkModel> getDealerListJsonPaser(String jsonStr) {
        // Returns a list that is never null; it is empty, or holds the entries parsed so far, when
        // the string is not JSON or "DATA" is missing or not an array.
        JSONObject responseJson = null;
        JSONArray itemJsons = null;
        JSONObject itemJson = null;
        List<DealerNetworkModel> dealerNetworkModelList = new ArrayList<DealerNetworkModel>();

        try {
            responseJson =new JSONObject(jsonStr);
            itemJsons = responseJson.getJSONArray("DATA");

            for (int idx = 0; idx < itemJsons.length(); idx++) {
                itemJson = itemJsons.getJSONObject(idx);
                DealerNetworkModel dealer = new DealerNetworkModel();
                // optString yields "" for a missing key, so absent fields become empty strings
                // instead of causing an exception.
                dealer.setDl_code(itemJson.optString("CODE"));
                dealer.setDl_tradingName(itemJson.optString("NAME"));
                dealer.setDl_phonenumber(itemJson.optString("TEL"));
                dealer.setDl_centernumber(itemJson.optString("CALLCENTERNUM"));
                dealer.setDl_physicalstreetname(itemJson.optString("ADDRESS"));
                dealer.setDl_emailaddress(itemJson.optString("EMAIL"));

                LogHelper.getInstance().logInfo("DUERLL", itemJson.optString("LATITUDE") + " " + itemJson.optString("LONGITUDE"));
                dealer.setMaplat(itemJson.optString("LATITUDE"));
                dealer.setMaplng(itemJson.optString("LONGITUDE"));
                dealer.setDl_webaddress(itemJson.optString("HOMEURL"));
                // SERVICEURL is stored in the same field that the XML parser fills from
                // dl_dealerapplicationaccess.
                dealer.setDl_dealerapplicationaccess(itemJson.optString("SERVICEURL"));

                // optInt gives 0 when DISTANCE is missing or not numeric.
                dealer.setDistance(itemJson.optInt("DISTANCE"));
                
                dealer.setDl_dealershiptype(itemJson.optString("DEARTYPE"));
                dealerNetworkModelList.add(dealer);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return dealerNetworkModelList;
    }

    /**
     * get dealer info from json string (detail information)
     * @param jsonStr json string
     */
    public static DealerNetworkModel getDealerInfoJsonPaser(String jsonStr) {
        // Returns null if the string is not JSON or "DATA" is not an object, since the model is
        // created only after that lookup succeeds. The detail reply maps fewer keys than the list
        // parser and leaves out CALLCENTERNUM, DISTANCE and DEARTYPE.
        JSONObject responseJson = null;
        JSONObject itemJson = null;
        DealerNetworkModel dealer = null;

        try {
            responseJson =new JSONObject(jsonStr);
            itemJson = responseJson.getJSONObject("DATA");
            dealer = new DealerNetworkModel();
            dealer.setDl_code(itemJson.optString("CODE"));
            dealer.setDl_tradingName(itemJson.optString("NAME"));
            dealer.setDl_phonenumber(itemJson.optString("TEL"));
            dealer.setDl_physicalstreetname(itemJson.optString("ADDRESS"));
            dealer.setDl_emailaddress(itemJson.optString("EMAIL"));
            LogHelper.getInstance().logInfo("DUERLL", itemJson.optString("LATITUDE") + " " + itemJson.optString("LONGITUDE"));
            dealer.setMaplat(itemJson.optString("LATITUDE"));
            dealer.setMaplng(itemJson.optString("LONGITUDE"));
            dealer.setDl_webaddress(itemJson.optString("HOMEURL"));
            dealer.setDl_dealerapplicationaccess(itemJson.optString("SERVICEURL"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return dealer;
    }

    /**
     * get dealer list from network
     * @param context current context
     * @param requestParams request params
     * @param responseListener volley response listener
     * @param errorListener volley error listener
     * @throws JSONException
     */
    public static void getNearestDealer(Context context, final MxDealerNetworkRequest requestParams, Response.Listener<String> responseListener, Response.ErrorListener errorListener)
        throws JSONException {
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        String url = serverPathInfo.getServerUrl() + GET_NEAREST_DEALER_API;
        // Volley calls getBody when it performs the request, so requestParams is serialised at
        // send time, and changes made to it after queueing still appear in the body.
        StringRequest st = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                LogHelper.getInstance().logError(TAG, "getNearestDealer getBody : " + new Gson().toJson(requestParams));
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                return new Gson().toJson(requestParams).getBytes();
            }

            @Override
            public String getBodyContentType() {
                // Overrides StringRequest's form-encoded default so the server reads the body as
                // JSON.
                return "application/json";
            }
        };
        RequestQueue queue = MyVolley.getRequestQueue();
        queue.add(st);
    }

    /**
     * get dealer info from network
     * @param context current context
     * @param requestParams request params
     * @param responseListener volley response listener
     * @param errorListener volley error listener
     * @throws JSONException
     */
    public static void getDealerInfo(Context context, final MxDealerInfoRequest requestParams, Response.Listener<String> responseListener,
                                          Response.ErrorListener errorListener)
        throws JSONException {
        // Same POST scheme as getNearestDealer, only sending MxDealerInfoRequest to the
        // dealer-info path; the reply string suits getDealerInfoJsonPaser.
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        String url = serverPathInfo.getServerUrl() + GET_DEALER_INFO_API;
        StringRequest st = new StringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                LogHelper.getInstance().logError(TAG, "getDealerInfo getBody : " + new Gson().toJson(requestParams));
                return new Gson().toJson(requestParams).getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        RequestQueue queue = MyVolley.getRequestQueue();
        queue.add(st);
    }
}
