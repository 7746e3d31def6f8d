/*
 * Response handler for the portal auth-log upload that only writes the outcome to logcat: the
 * response body as text on success, the status code on failure.
 */
package com.evmelio.android.wowifi.authlog;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class AuthLogResponseHandler extends AsyncHttpResponseHandler {
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String content = new String(responseBody);
        Log.i("HttpLog.portalAuthLogPost", content);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.i("HttpLog.portalAuthLogPost", "statusCode" + statusCode);
    }
}
