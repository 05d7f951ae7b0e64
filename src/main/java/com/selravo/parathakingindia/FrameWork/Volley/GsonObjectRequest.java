/*
 * The constructor picks the method from whether a body is given and passes a null listener to
 * JsonRequest, so results reach the caller only through the subclass's deliverResponse.
 * parseNetworkResponse decodes the bytes in the charset named by the response headers and maps
 * them to clazz with a new Gson. When the charset is unknown or the JSON does not fit, it returns
 * a ParseError instead of throwing.
 */
package com.selravo.parathakingindia.FrameWork.Volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * GET when the body is null, else a POST of the JSON body; the answer is read with Gson into T.
 * Callers override deliverResponse.
 */
public abstract class GsonObjectRequest<T> extends JsonRequest<T> {

    private final Class<T> clazz;

    public GsonObjectRequest(String url, JSONObject body, Class<T> clazz, Response.ErrorListener errorListener) {
        // For example, a null body gives a GET with no payload.
        super(body == null ? Method.GET : Method.POST, url, body == null ? null : body.toString(), null, errorListener);
        this.clazz = clazz;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new Gson().fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected abstract void deliverResponse(T response);
}
