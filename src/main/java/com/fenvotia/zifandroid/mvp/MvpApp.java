/*
 * Application subclass that publishes itself as a static instance in onCreate and builds one
 * Volley queue on first use, which addToRequestQueue tags and fills.
 */
package com.fenvotia.zifandroid.mvp;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue of the app.
 */
public class MvpApp extends Application {

    public static final String TAG = MvpApp.class.getSimpleName();

    private static MvpApp instance;

    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }

    public static synchronized MvpApp getInstance() {
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context, so the queue is not tied to any activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, "MvpApp".
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }
}
