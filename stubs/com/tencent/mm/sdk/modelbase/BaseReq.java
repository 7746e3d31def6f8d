// Stand-in for the WeChat SDK: a pay request ends unpaid, as a failed BaseResp through the app's WXPayEntryActivity; see README.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
