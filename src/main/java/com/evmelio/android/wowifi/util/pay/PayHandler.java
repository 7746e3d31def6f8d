/*
 * Receives payment results on the thread whose looper it was created on. It turns the status in
 * each result string into a toast and a PayManager callback.
 */
package com.evmelio.android.wowifi.util.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evmelio.android.wowifi.util.ToastUtil;

class PayHandler extends Handler {
	final PayManager owner;

	PayHandler(PayManager owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Matches the what value that PayRunnable sets.
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);

			String resultStatus = payResult.getResultStatus();

			// 判断resultStatus 为9000则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
				ToastUtil.showToast(owner.context, "");
				// callback is read only when the message is handled, so a setCallback made after
				// construction still takes effect if it runs first.
				if(owner.callback != null){
					owner.callback.onPaySuccess();
				}
			}else if (TextUtils.equals(resultStatus, "8000")) {
				ToastUtil.showToast(owner.context, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d");
			} else {
				// 判断resultStatus 为非"9000"则代表可能支付失败
				// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
				ToastUtil.showToast(owner.context, "");
				if(owner.callback != null){
					owner.callback.onPayFailure();
				}
			}
			break;
		}
		default:
			break;
		}

	};
};
