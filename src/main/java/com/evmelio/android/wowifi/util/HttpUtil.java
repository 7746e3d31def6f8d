/*
 * Wraps one static AsyncHttpClient that every call shares, configured once in the static block.
 * The methods that take a Context first attach a persistent cookie store and then send. get
 * attaches nothing and reuses whichever store was attached last.
 */
package com.evmelio.android.wowifi.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpEntity;
import org.apache.http.cookie.Cookie;

public class HttpUtil {
    private static AsyncHttpClient client = new AsyncHttpClient();

    static {
        // The value is in milliseconds, so 10000 means ten seconds.
        client.setTimeout(10000); // 设置链接超时
        client.setMaxConnections(5);
        // With redirects off, 3xx responses reach the handler and are not followed.
        client.setEnableRedirects(false);
    }

    public static void postEntity(Context c, String uri, HttpEntity params, String strtype, AsyncHttpResponseHandler responseHandler) {
        attachCookieStore(c);
        client.post(c, uri, params, strtype, responseHandler);
    }

    public static void postParams(Context c, String uri, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        attachCookieStore(c);
        client.post(c, uri, params, responseHandler);
    }

    /**
     * Any stored cookie whose domain is not a substring of the fixed host string clears the whole
     * store, including cookies that did match. A fresh store is then opened. The loop keeps
     * walking the list it fetched first.
     */
    private static void attachCookieStore(Context c) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(c);
        for (Cookie cookie : myCookieStore.getCookies()) {
            if (!"http://203.0.113.1:9191".contains(cookie.getDomain())) {
                myCookieStore.clear();
                myCookieStore = new PersistentCookieStore(c);
            }
        }
        client.setCookieStore(myCookieStore);
    }

    public static void getWithContext(Context c, String uri, AsyncHttpResponseHandler responseHandler) {
        attachCookieStore(c);
        client.get(c, uri, responseHandler);
    }

    /**
     * No cookie store is attached here, so this call depends on an earlier attachCookieStore.
     */
    public static void get(String uri, AsyncHttpResponseHandler responseHandler) {
        client.get(uri, responseHandler);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }
}
