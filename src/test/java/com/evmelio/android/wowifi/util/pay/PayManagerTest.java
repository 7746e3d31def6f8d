package com.evmelio.android.wowifi.util.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;

import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.my.bean.PayOrderBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Alipay as the payment screens use it: an order goes to the SDK, its answer to the callback. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    @Test
    public void anUnpaidAnswerIsAFailureAndOnly9000IsPaid() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PayOrderBean order = new PayOrderBean();
        order.sign_type = "RSA";
        StringBuilder said = new StringBuilder();
        PayManager pay = new PayManager(screen, order);
        pay.setCallback(new PayManager.PayCallback() {
            public void onPaySuccess() { said.append("paid "); }
            public void onPayFailure() { said.append("unpaid "); }
        });
        TestSupport.await(() -> said.length() > 0);
        assertEquals("unpaid ", said.toString());

        pay.handler.sendMessage(Message.obtain(pay.handler, 1, "resultStatus={8000};memo={};result={}"));
        shadowOf(getMainLooper()).idle();
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        pay.handler.sendMessage(Message.obtain(pay.handler, 1, "resultStatus={9000};memo={};result={}"));
        shadowOf(getMainLooper()).idle();
        assertEquals("unpaid paid ", said.toString());
    }
}
