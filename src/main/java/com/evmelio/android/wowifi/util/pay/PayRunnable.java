/*
 * Runs one pay call on a worker thread and posts its result string to PayManager's handler as
 * message 1.
 */
package com.evmelio.android.wowifi.util.pay;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

    final PayManager payer;
	
    final String orderInfo;

    PayRunnable(PayManager payer, String orderInfo) {
        this.payer = payer;
        this.orderInfo = orderInfo;
    }

    public void run() {
	    	// PayManager's context must be an Activity, or this cast throws on the worker thread.
	    	PayTask alipay = new PayTask((Activity)payer.context);
	        // 调用支付接口，获取支付结果
	        String result = alipay.pay(orderInfo);
	        Message msg = new Message();
	        msg.what = 1;
	        msg.obj = result;
	        payer.handler.sendMessage(msg);
	}

}
