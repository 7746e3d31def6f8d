// Stand-in for the WeChat SDK: a pay request ends unpaid, as a failed BaseResp through the app's WXPayEntryActivity; see README.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    void registerApp(String appId);

    int getWXAppSupportAPI();

    void sendReq(BaseReq req);

    void handleIntent(Intent intent, IWXAPIEventHandler handler);
}
