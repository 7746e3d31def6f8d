/*
 * Drives the video-package screens with an account activated on operator V01: a package grid loads
 * the operator's packs from the server, a tapped pack plus the confirm button starts the
 * payment-way screen, and the result of paying is read from the toast and from preferences. The
 * unpaid order then shows up in the video-order list, which is opened from the grid's title bar.
 * Each test builds its own account through Screens, so no test depends on another's state.
 */
package com.evmelio.android.wowifi.ui.my.recharge;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.recharge.video.activity.*;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Video packages: the operator's package grid, paying for one, and the video orders. */
@RunWith(RobolectricTestRunner.class)
public class VideoRechargeTest {

    @Test
    public void aVideoPackIsOrderedUnpaidAndListedInTheVideoOrders() throws Exception {
        // activated registers, activates the number on the SSID and logs in again, so the app
        // holds operator V01 before the grid asks for its packs.
        String phone = activated(SSID_V01);
        ActivitySelectVideoPackageTwo grid = open(ActivitySelectVideoPackageTwo.class, new Intent());
        View packs = grid.findViewById(R.id.ll_product);
        // The pack rows are filled from an asynchronous reply, so the test waits for any text
        // before comparing, rather than asserting on an empty grid.
        await(() -> texts(packs).length() > 0);
        assertEquals("季度畅享\n60.0元\n视频+WiFi季度包\n全年畅享\n220.0元\n视频+WiFi全年包\n", texts(packs));
        // The second pack view is the yearly pack at 220.0; the selection text and the order
        // amount below both confirm which one was picked.
        packs.findViewById(R.id.ll_package_info_2).performClick();
        assertEquals("您选择的当前套餐是：视频+WiFi全年包", field(grid, R.id.tv_dongtai).getText().toString());
        click(grid, R.id.btn_give_recharge_confirm);

        // started asserts the short class name of the last started activity and returns its
        // intent, which open then builds into a live screen.
        ActivityPaymentWay pay = (ActivityPaymentWay) open(started(grid, "ActivityPaymentWay"));
        assertTrue(texts(pay).contains("视频+WiFi全年包\n订单金额\n220.0元"));
        click(pay, R.id.ll_wechat);
        click(pay, R.id.payment_way_submit);
        // After the payment screen's result plays back, the toast reports failure, so the order is
        // left unpaid for the order list to show.
        open(nextScreen(pay)); // WeChat answers through its result screen: the order stays unpaid
        assertEquals("支付失败", toast());
        assertEquals("wx5d3c2b1a0f9e8d7c", PreferenceHelper.getString2(pay, "WX_APP_ID"));

        ((XTitleBar) grid.findViewById(R.id.give_recharge_navigation_bar)).getRightView().performClick();
        // started is asked of the grid, not the payment screen, because the title bar that opens
        // the order list belongs to the grid.
        ActivityVideoOrder orders = (ActivityVideoOrder) open(started(grid, "ActivityVideoOrder"));
        // Only the end of the joined row texts is checked, so orders placed earlier by this
        // account do not affect the result.
        assertTrue(awaitRows(orders.findViewById(R.id.video_order_xlistview))
                .endsWith("\n未支付\n充值账号：\n" + phone + "\n套餐名称：\n视频+WiFi全年包\n金额：\n￥220.0元\n"));
    }

    @Test
    public void theFirstGridSetsPacksApartAndOrdersThePackTapped() throws Exception {
        activated(SSID_V01);
        ActivitySelectVideoPackage grid = open(ActivitySelectVideoPackage.class, new Intent());
        View packs = grid.findViewById(R.id.ll_product);
        await(() -> texts(packs).length() > 0);
        // This grid splits the packs: the two video-plus-Wi-Fi packs go to ll_product, while the
        // monthly video card at 15.0 goes to ll_package.
        assertEquals("视频+WiFi季度包\n60.0元\n视频+WiFi全年包\n220.0元\n", texts(packs));
        assertEquals("视频月卡\n15.0元\n", texts(grid.findViewById(R.id.ll_package)));
        packs.findViewById(R.id.ll_package_info_2).performClick();
        click(grid, R.id.btn_give_recharge_confirm);
        assertTrue(texts(open(started(grid, "ActivityPaymentWay"))).contains("视频+WiFi全年包\n订单金额\n220.0元"));
    }

    @Test
    public void offersAreTheOperatorsAndOnlyForAnAccountsNumber() throws Exception {
        // A registered account that was never activated has no operator, so the grid finds no
        // packs to offer.
        register(); // not yet on an operator's Wi-Fi
        ActivitySelectVideoPackageTwo grid = open(ActivitySelectVideoPackageTwo.class, new Intent());
        await(() -> dialog().contains("暂无可缴费套餐"));
        // Typing a number that was never registered makes the grid look it up, and the server
        // answers that the account does not exist.
        type(grid, R.id.et_give_recharge_mobile, freshPhone());
        await(() -> dialog().contains("对不起，当前账号不存在，无法进行缴费"));
    }
}
