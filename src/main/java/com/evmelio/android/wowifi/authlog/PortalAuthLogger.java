/*
 * Sends one portal login-attempt record to a logging endpoint: each LoginParams field is copied
 * into a form parameter and posted through HttpUtil, and AuthLogResponseHandler only logs the
 * reply, so nothing is returned to the caller.
 */
package com.evmelio.android.wowifi.authlog;

import android.content.Context;

import com.evmelio.android.wowifi.authlog.bean.LoginParams;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.loopj.android.http.RequestParams;

public class PortalAuthLogger {

    public static void postAuthLog(Context context, LoginParams params) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("state", params.state);
        requestParams.put("user", params.user);
        requestParams.put("userMac", params.userMac);
        requestParams.put("passWord", params.passWord);
        requestParams.put("link", params.link);
        requestParams.put("deviceType", params.deviceType);
        requestParams.put("os", params.os);
        requestParams.put("authTime", params.authTime);
        requestParams.put("errorResult", params.errorResult);
        // The form key is lower-case errorcode even though the source field is errorCode, so the
        // server sees that spelling.
        requestParams.put("errorcode", params.errorCode);
        String url = "http://api.example:8080/portal_test/log/saveLog.json";
        HttpUtil.postParams(context, url, requestParams, new AuthLogResponseHandler());
    }
}
