/*
 * Receives WeChat payment results, turns each into a toast, a log entry and a call on the static
 * pay callback, then closes itself. onCreate and onNewIntent both hand the incoming intent to the
 * WeChat API, which calls back into onResp. The callback must be installed through setPayCallback
 * before the payment starts, because the field is static and shared by every instance.
 */
package com.evmelio.android.wowifi.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.paycost.fragment.PackageFragment;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.pay2.WechatPay;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String logTag = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI wxApi;
	private BaseHttpVisit httpVisit;
	private DefaultDialog loadingDialog;
	private Context context;
	/**
	 * Static so that it outlives this short-lived activity; it keeps the last callback set until
	 * replaced, and every use checks it for null first.
	 */
	private static WechatPay.PayCallback payCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_result);
		// The API is keyed by the app id kept in preferences under WX_APP_ID, the same key
		// WechatRegister reads.
		wxApi = WXAPIFactory.createWXAPI(this, PreferenceHelper.getString2(
				this, "WX_APP_ID"));
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see this delivery rather than the
		// one that created the activity.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// NO_USE
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(logTag, "onPayFinish, errCode = " + resp.errCode);

		// 5: 微信支付的结果
		if (resp.getType() == 5) {
			switch (resp.errCode) {
			case 0:// 支付结果：成功
				ToastUtil.showToast(this, "支付成功");
				// The broadcast is sent only when both static flags hold, so a success while
				// another page is shown only toasts and notifies the callback.
				if (PackageFragment.noPackages
						&& "1".equals(MainActivity.currentPage)) {
					Intent intent = new Intent("com.ZFfulfill.action");
					sendBroadcast(intent);
				}
				if (payCallback != null) {
					payCallback.onWechatPaySuccess();
				}
				Log.i(logTag, "errCode" + resp.errCode + ",支付成功");
				break;
			case -1:
				ToastUtil.showToast(this, "支付失败");
				if (payCallback != null) {
					payCallback.onWechatPayFailure();
				}
				Log.e(logTag, "errCode" + resp.errCode + ",支付失败");
				break;
			case -2:
				ToastUtil.showToast(this, "支付失败");
				if (payCallback != null) {
					payCallback.onWechatPayFailure();
				}
				Log.e(logTag, "errCode" + resp.errCode + ",支付失败");
				break;
			default:
				break;
			}

			// Only type-5 responses close the activity; other types leave it open, and an errCode
			// outside 0, -1 and -2 still finishes, with no toast.
			finish();
		}
	}

	public static void setPayCallback(WechatPay.PayCallback callback) {
		payCallback = callback;
	}

}
