package com.evmelio.android.wowifi.paycost;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;

/** Steps the pay-cost tests share. Every request fails here; settle() waits until they all have. */
final class PayFlow {
    static final String OK = "{\"error\":\"0\",\"res\":";

    /** The hub as the app starts it (a plain intent), once the requests its pages send have failed. */
    static MainActivity hub() throws Exception {
        MainActivity hub = open(new Intent(loggedIn(), MainActivity.class));
        settle();
        return hub;
    }

    static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    static View root(Activity screen) { return screen.getWindow().getDecorView(); }

    static void type(View root, int id, String text) { ((TextView) root.findViewById(id)).setText(text); }

    static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    static void click(View root, int id) { root.findViewById(id).performClick(); }

    /** WeChat on a pay screen: a failed or refused order keeps submit usable; a created one reaches WeChat, which answers unpaid. */
    static void wechatEndsUnpaid(BaseActivity screen, String order, String keysField) throws Exception {
        click(root(screen), R.id.ll_wechat);
        click(root(screen), R.id.payment_way_submit);
        settle();
        assertEquals(NO_NET, toast());
        assertTrue(root(screen).findViewById(R.id.payment_way_submit).isEnabled());
        screen.visitSuccess("{\"error\":\"1\",\"msg\":\"订单已存在\"}", 0);
        assertEquals("订单已存在", toast());
        String keys = TripleDesCipher.encrypt("{\"appid\":\"wx1\",\"appkey\":\"k\",\"mchid\":\"m\"}");
        screen.visitSuccess(OK + "{" + order + ",\"" + keysField + "\":\"" + keys + "\"}}", 0);
        assertEquals("wx1", PreferenceHelper.getString2(screen, "WX_APP_ID"));
        Activity wechat = open(nextScreen(screen));
        assertEquals("支付失败", toast());
        assertTrue(wechat.isFinishing() && !screen.isFinishing());
    }
}
