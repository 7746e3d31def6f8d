/*
 * Builds POST requests to one flow service endpoint, one request to list flow packages and one to
 * create a flow order, and sends them through HttpUtil.postParams. Each call creates a new handler
 * that holds this instance. That handler reads this instance's context, loadingDialog, listener
 * and tag, so the dialog and the callbacks use whatever state this object has when the response
 * arrives.
 */
package com.evmelio.android.wowifi.ui.my.recharge.flow.api;

import android.content.Context;
import android.util.Log;

import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.loopj.android.http.RequestParams;

public class FlowApi extends BaseHttpVisit {


    /**
     * Log tag shared with both handlers, which log through api.tag.
     */
    final String tag = FlowApi.class.getSimpleName();

    public FlowApi(Context context) {
        super(context);

    }

    // 获取流量套餐列表
    public void getPackages(String action, String dealer, String phone, String sign) {

        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("dealer", dealer);
        params.put("phone", phone);
        params.put("sign", sign);
        // The parameters and the endpoint are logged at debug level before sending; the sign value
        // is sent exactly as the caller computed it.
        Log.d(tag, "flow getpackages params =>" + JsonUtils.toJson(params));
        Log.d(tag, "flow getpackages url =>" + "http://203.0.113.10:8080/streambank/api.json");
        HttpUtil.postParams(context, "http://203.0.113.10:8080/streambank/api.json", params, new GetPackagesHandler(this));


    }


    // 创建流量订单
    public void createOrder(String action, String dealer, String phone, String packageId, String pay, String num, String sign) {

        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("dealer", dealer);
        params.put("phone", phone);
        // packageId is sent under the key "package", because package is a Java keyword and cannot
        // be used as the parameter name.
        params.put("package", packageId);
        params.put("pay", pay);
        params.put("num", num);
        params.put("sign", sign);

        Log.d(tag, "flow createorder params =>" + JsonUtils.toJson(params));
        Log.d(tag, "flow createorder url =>" + "http://203.0.113.10:8080/streambank/api.json");
        HttpUtil.postParams(context, "http://203.0.113.10:8080/streambank/api.json", params, new CreateOrderHandler(this));

    }


}
