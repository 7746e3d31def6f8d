/*
 * On any broadcast it receives, registers the app with WeChat under the app id stored in
 * preferences as WX_APP_ID.
 */
package com.evmelio.android.wowifi.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WechatRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The API is created without an app id; the id is supplied only through registerApp.
		final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);

		// 将该app注册到微信
		wxapi.registerApp(PreferenceHelper.getString2(context, "WX_APP_ID"));
	}

}
