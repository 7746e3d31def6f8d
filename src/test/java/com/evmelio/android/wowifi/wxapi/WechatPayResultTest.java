/*
 * Checks the WeChat pay flow end to end. sendReq on the API from WXAPIFactory starts
 * WXPayEntryActivity with type 5 and errCode -1; the activity toasts the failure, finishes and
 * calls the static pay callback. A later onResp with errCode 0 does the same for a paid order.
 */
package com.evmelio.android.wowifi.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.util.pay2.WechatPay;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screen WeChat returns to after a payment tells the user and the paying screen how it went. */
@RunWith(RobolectricTestRunner.class)
public class WechatPayResultTest {

    @Test
    public void thePayResultIsToldToTheUserAndThePayingScreen() throws Exception {
        final StringBuilder told = new StringBuilder();
        // The callback is static, so it is set before the activity opens; it records each outcome
        // in the order it arrives.
        WXPayEntryActivity.setPayCallback(new WechatPay.PayCallback() {
            public void onWechatPaySuccess() { told.append("paid "); }
            public void onWechatPayFailure() { told.append("failed "); }
        });
        Application app = TestSupport.device();
        WXAPIFactory.createWXAPI(app, "wx-app").sendReq(new PayReq());

        WXPayEntryActivity result = (WXPayEntryActivity) TestSupport.open(shadowOf(app).getNextStartedActivity());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        result.onResp(new BaseResp(5, 0)); // the answer of a paid order
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // One failure and then one success, in that order: each result reached the callback
        // exactly once.
        assertEquals("failed paid ", told.toString());
    }
}
