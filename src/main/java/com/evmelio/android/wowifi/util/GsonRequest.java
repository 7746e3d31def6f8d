/*
 * A Volley request that decodes the response body as JSON into an instance of clazz with Gson and
 * passes the result to the listener. Volley calls parseNetworkResponse first and deliverResponse
 * afterwards with the parsed object.
 */
package com.evmelio.android.wowifi.util;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class GsonRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    private com.google.gson.Gson gson = new com.google.gson.Gson();
    private Class<T> clazz;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
    }

    /**
     * Shorthand for a GET request.
     */
    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, listener, errorListener);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        Response result;
        try {
            // The body is decoded with the charset that HttpHeaderParser reads from the response
            // headers.
            String json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            // parseCacheHeaders supplies the cache entry for Volley's caching. Only an unsupported
            // charset becomes a ParseError, and Gson exceptions are not caught in this method.
            result = Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
