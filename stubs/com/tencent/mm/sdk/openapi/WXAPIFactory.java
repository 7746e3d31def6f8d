// Stand-in for the WeChat SDK: a pay request ends unpaid, as a failed BaseResp through the app's WXPayEntryActivity; see README.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        /** The lowest API level that takes pay requests; this stand-in takes them (and fails each). */
        private static final int PAY_API_LEVEL = 570425345;
        private static final int TYPE_PAY = 5;
        private static final int ERR_FAILED = -1;
        private static final String EXTRA_TYPE = "wxapi_resp_type";
        private static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(String appId) {
        }

        @Override
        public int getWXAppSupportAPI() {
            return PAY_API_LEVEL;
        }

        /** No payment can be made: a pay request comes back failed through the app's pay entry activity. */
        @Override
        public void sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return;
            }
            Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_TYPE, TYPE_PAY).putExtra(EXTRA_ERR_CODE, ERR_FAILED);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent != null && intent.hasExtra(EXTRA_ERR_CODE)) {
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, ERR_FAILED)));
            }
        }
    }
}
