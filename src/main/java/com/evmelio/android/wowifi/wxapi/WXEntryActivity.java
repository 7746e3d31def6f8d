/*
 * Passes each WeChat response to the inherited callback handling; the errCode switch takes no
 * action for any code.
 */
package com.evmelio.android.wowifi.wxapi;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	public void onResp(BaseResp resp) {
		super.onResp(resp);

		switch (resp.errCode) {
		default:
			break;
		}
	}
}
