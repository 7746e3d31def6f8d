package com.evmelio.android.wowifi.paycost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

/** Steps the pay-cost tests share. Every request fails here; settle() waits until they all have. */
final class PayFlow {
    static final String USER = "13800138000", OK = "{\"error\":\"0\",\"res\":", NO_NET = "无网络,请检查网络";

    static Application loggedIn() throws InterruptedException {
        settle();
        Application app = TestSupport.device();
        PreferenceHelper.putString(app, "custCode", USER);
        PreferenceHelper.putString(app, "vnoCode", "V01");
        return app;
    }

    /** The hub as the app starts it (a plain intent), once the requests its pages send have failed. */
    static MainActivity hub() throws InterruptedException {
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, new Intent(loggedIn(), MainActivity.class)).setup().get();
        settle();
        return hub;
    }

    static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpUtil.getClient().getThreadPool();
        for (int quiet = 0, i = 0; quiet < 2 && i < 1500; i++) {
            TestSupport.idle(100);
            quiet = pool.getCompletedTaskCount() < pool.getTaskCount() ? 0 : quiet + 1;
        }
        TestSupport.idle(200);
    }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static String dialog() { return TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()); }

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
        Activity wechat = TestSupport.open(TestSupport.nextScreen(screen));
        assertEquals("支付失败", toast());
        assertTrue(wechat.isFinishing() && !screen.isFinishing());
    }
}
