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
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.util.PreferenceHelper;

/** Steps the pay-cost tests share: the hub, its pages, and paying on a pay screen. */
final class PayFlow {
    static final String WEB = "http://203.0.113.10:9191/";

    /** The hub as the 缴费 buttons start it (a plain intent), once its pages have their first answers. */
    static MainActivity hub() throws Exception {
        MainActivity hub = open(new Intent(device(), MainActivity.class));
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

    /**
     * On a page of the hub: types the number, waits for the grid the stand-in's answer fills, taps its cell (1..3)
     * and the page's confirm button, and opens the pay screen that starts.
     */
    static Activity choose(MainActivity hub, Class<? extends Fragment> type, int field, String number, int cell, int confirm)
            throws Exception {
        View v = page(hub, type).getView();
        type(v, field, number);
        View grid = v.findViewById(R.id.ll_product);
        await(() -> grid.getVisibility() == View.VISIBLE && texts(grid).length() > 0);
        settle();
        click(grid, new int[] {R.id.ll_package_info_1, R.id.ll_package_info_2, R.id.ll_package_info_3}[cell - 1]);
        click(v, confirm);
        return open(nextScreen(hub));
    }

    /** Pays by WeChat on a pay screen: the order is made, and WeChat answers unpaid through its result screen. */
    static void wechatEndsUnpaid(Activity pay, int wechat, int submit) throws Exception {
        click(root(pay), wechat);
        click(root(pay), submit);
        Activity result = open(nextScreen(pay));
        assertEquals("支付失败", toast());
        assertTrue(result.isFinishing() && !pay.isFinishing());
        assertEquals("wx5d3c2b1a0f9e8d7c", PreferenceHelper.getString2(pay, "WX_APP_ID"));
    }

    /** Pays with the pay screen's Alipay choice: it hands over to the operator's pay page, and closes. */
    static String alipay(Activity pay, int alipay, int submit) throws InterruptedException {
        click(root(pay), alipay);
        click(root(pay), submit);
        Intent web = nextScreen(pay);
        assertEquals(ActivityWebContent.class.getName(), web.getComponent().getClassName());
        assertEquals("订单支付", web.getStringExtra("title"));
        assertTrue(pay.isFinishing());
        return web.getStringExtra("webUrl");
    }
}
