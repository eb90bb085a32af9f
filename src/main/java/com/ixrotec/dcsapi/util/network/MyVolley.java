package com.ixrotec.dcsapi.util.network;

import com.android.volley.RequestQueue;

/**
 * The library sends its requests through the app's Volley queue, which App_Volley sets up.
 */
public class MyVolley {

    private MyVolley() {
    }

    public static RequestQueue getRequestQueue() {
        return com.welvara.autolink.volley.app.MyVolley.getRequestQueue();
    }
}
