// Stand-in for the Umeng social SDK: shares and signs in nothing and says so through the listeners; see README.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {

    public void onResp(BaseResp resp) {
    }
}
