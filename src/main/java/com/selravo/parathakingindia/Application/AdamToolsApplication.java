/*
 * onCreate stores this instance in a static field that getInstance hands out, and the queue is
 * built from the application context only on the first getRequestQueue call, which
 * addToRequestQueue goes through.
 */
package com.selravo.parathakingindia.Application;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley queue that every screen's requests go through.
 */
public class AdamToolsApplication extends Application {

    private static AdamToolsApplication mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate has run, getInstance returns null.
        mInstance = this;
    }

    public static synchronized AdamToolsApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
