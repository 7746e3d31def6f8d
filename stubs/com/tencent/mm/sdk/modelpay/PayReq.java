// Stand-in for the WeChat SDK: a pay request ends unpaid, as a failed BaseResp through the app's WXPayEntryActivity; see README.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
