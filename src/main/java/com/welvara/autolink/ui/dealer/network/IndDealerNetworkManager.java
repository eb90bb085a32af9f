/*
 * Queues two kinds of GET request whose JSON replies are handled by GsonRequest, given the target
 * class and a Gson instance. The category request fills a category id into a fixed host URL. The
 * nearest-dealer request takes its host from ServerPathInfo for the given context and adds
 * coordinates and an optional filter. Both requests go onto the queue from MyVolley with caching
 * enabled, and results reach only the listeners.
 */
package com.welvara.autolink.ui.dealer.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.google.gson.Gson;
import com.welvara.autolink.ui.dealer.model.NearestDealerModel;
import com.welvara.autolink.ui.dealer.model.NearestDealerResponse;
import com.welvara.autolink.utils.ServerPathInfo;
import com.welvara.autolink.volley.app.MyVolley;
import com.welvara.autolink.volley.toolbox.GsonRequest;

public class IndDealerNetworkManager {
    public static final String HOST_URL = "https://api.dealer-service.example";

    public static final String CATEGORY_ID_SALES = "1";
    public static final String CATEGORY_ID_SERVICE = "2";
    public static final String CATEGORY_ID_USED_CAR = "3";

    /**
     * "%s" takes the category id, e.g. CATEGORY_ID_SERVICE gives
     * "...dealerCategoryId=2&dealerStatus=O"; the status value is fixed in the URL.
     */
    public static final String API_URL = HOST_URL + "/service/dealer/findDealersByDealerCategoryAndStatus?dealerCategoryId=%s&dealerStatus=O";
    /**
     * Placeholders in order: server URL, lt, gt, km, nm; orderby is fixed at 1.
     */
    public static final String NEAREST_DEALER_URL = "%s/data/getNearestDealer.ashx?lt=%s&gt=%s&km=%s&nm=%s&orderby=1";

    public static void getDealerLocationRequest(String categoryId, Response.Listener<NearestDealerResponse> responseListener,
                                                Response.ErrorListener errorListener) {
        LogHelper.getInstance().logDebug("AutoLink", "dealer, category : " + categoryId);

        GsonRequest<NearestDealerResponse> st = new GsonRequest(Request.Method.GET, String.format(API_URL, categoryId), NearestDealerResponse.class,
                responseListener, errorListener, new Gson());

        // First attempt times out after 10000 ms; the one retry gets 20000 ms under a backoff
        // multiplier of 1.0.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0F);
        st.setRetryPolicy(retryPolicy);
        // With caching on, Volley may answer a repeated URL from its cache when the response
        // headers allow it.
        st.setShouldCache(true);

        RequestQueue queue = MyVolley.getRequestQueue();
        queue.add(st);
    }

    public static void getNearestDealer(Context context, String latitude, String longitude, String availableFilter, Response.Listener<NearestDealerModel[]> responseListener,
                                                Response.ErrorListener errorListener) {
        ServerPathInfo serverPathInfo = new ServerPathInfo(context);
        // TextUtils.isEmpty treats null and "" alike. An empty filter gives "km=20&nm=", while a
        // filter such as "abc" gives "km=-1&nm=abc"; the strings are inserted as given.
        String url = String.format(NEAREST_DEALER_URL, serverPathInfo.getServerUrl(), latitude, longitude,
                TextUtils.isEmpty(availableFilter) ? "20" : "-1", TextUtils.isEmpty(availableFilter) ? "" : availableFilter);

        GsonRequest<NearestDealerModel[]> st = new GsonRequest(Request.Method.GET, url, NearestDealerModel[].class,
                responseListener, errorListener, new Gson());
        st.setShouldCache(true);


        RequestQueue queue = MyVolley.getRequestQueue();
        queue.add(st);
    }
}
