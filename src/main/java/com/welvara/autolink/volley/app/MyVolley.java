package com.welvara.autolink.volley.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvara.autolink.utils.ServerPathInfo;

/**
 * One Volley request queue and image loader for the whole app. Every request goes out through
 * ServerPathInfo.redirect, so the server settings also move the addresses that the code fixes.
 */
public class MyVolley {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;
    /** The context of the latest init, whose settings the queue's address rewriting reads. */
    private static Context sContext;

    private MyVolley() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(sContext,
                    new HurlStack(url -> ServerPathInfo.redirect(sContext, url)));
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    public static ImageLoader getImageLoader() {
        return mImageLoader;
    }
}
