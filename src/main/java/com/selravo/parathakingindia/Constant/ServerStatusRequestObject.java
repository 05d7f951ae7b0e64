/*
 * The caller's headers, body and listener are fixed at construction. When sending, Volley asks
 * getHeaders, getBodyContentType and getBody; on reply, parseNetworkResponse turns the answer into
 * its status code with cache headers, and deliverResponse passes that number to the listener.
 */
package com.selravo.parathakingindia.Constant;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * A request whose answer is its HTTP status code; the body, when given, is sent as JSON.
 * Callers override parseNetworkResponse to read the answer, then call super.
 */
public class ServerStatusRequestObject extends Request<Integer> {

    private final Map<String, String> headers;
    private final String body;
    private final Response.Listener<Integer> listener;

    public ServerStatusRequestObject(int method, String url, Map<String, String> headers, String body,
                                     Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers rather than sending none.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body means the request goes out with no payload.
        return body == null ? null : body.getBytes();
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        // Only the status code is kept and the body bytes are ignored, so a 200 reply delivers the
        // number 200.
        return Response.success(response.statusCode, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Integer response) {
        listener.onResponse(response);
    }
}
