package com.welvara.autolink.volley.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: sets up the shared Volley queue and hands its context to the classes that have none.
 */
public class App_Volley extends Application {

    private static App_Volley sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        MyVolley.init(this);
    }

    public static Context getApplication() {
        return sInstance;
    }
}
