/*
 * Exposes the application object statically and lazily builds one Volley queue that every tagged
 * request shares.
 */
package com.veltalix.activities;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue. Requests are tagged so they can be cancelled by tag.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until Android has created the application.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use from the application context, so the queue holds no activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Before any request was added there is no queue yet, and cancelling does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
