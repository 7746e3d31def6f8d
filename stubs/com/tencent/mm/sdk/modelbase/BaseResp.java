// Stand-in for the WeChat SDK: a pay request ends unpaid, as a failed BaseResp through the app's WXPayEntryActivity; see README.
package com.tencent.mm.sdk.modelbase;

/** A request's answer: errCode 0 is success; getType() 5 is a pay result. */
public class BaseResp {
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
