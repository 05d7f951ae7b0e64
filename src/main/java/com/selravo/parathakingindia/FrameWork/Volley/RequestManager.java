package com.selravo.parathakingindia.FrameWork.Volley;

import com.android.volley.Request;
import com.selravo.parathakingindia.Application.AdamToolsApplication;

/**
 * Sends a request through the application's one Volley queue.
 */
public class RequestManager {

    public static <T> void addRequest(Request<T> request) {
        AdamToolsApplication.getInstance().addToRequestQueue(request);
    }
}
