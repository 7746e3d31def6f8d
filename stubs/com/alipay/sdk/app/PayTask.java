// Stand-in for the Alipay SDK: every payment ends unpaid; see README.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** resultStatus 4000: the order was not paid. */
    private static final String NOT_PAID = "resultStatus={4000};memo={支付宝不可用，订单未支付};result={}";

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return NOT_PAID;
    }
}
