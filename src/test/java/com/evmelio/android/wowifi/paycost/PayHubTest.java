/*
 * Drives the hub through four unpaid WeChat orders (traffic, phone credit, Wi-Fi package and cloud
 * beans), then opens the order history and pays each one again from its tab. PayFlow supplies the
 * shared steps: choose fills a page and opens its pay screen, and wechatEndsUnpaid submits and
 * checks the unpaid result, leaving the pay screen open. payAgain holds the per-tab part: it waits
 * for a tab's list, matches its newest row against the order just made, and taps that row's pay
 * button. The order of steps matters, because each history check expects the order made earlier in
 * this same run to be the tab's newest row.
 */
package com.evmelio.android.wowifi.paycost;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.paycost.PayFlow.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.paycost.activity.RecordActivity;
import com.evmelio.android.wowifi.paycost.fragment.KidneyFragment;
import com.evmelio.android.wowifi.paycost.fragment.PackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.PhoneFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordKidenyFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordPackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordPhoneFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordTrafficFragment;
import com.evmelio.android.wowifi.paycost.fragment.TrafficFragment;
import com.evmelio.android.wowifi.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Pattern;

/** The order history of the hub: each tab lists the user's orders of its kind, and an unpaid one is paid again from its row. */
@RunWith(RobolectricTestRunner.class)
public class PayHubTest {

    @Test
    public void eachTabListsItsOrdersAndAnUnpaidOneIsPaidAgainFromItsRow() throws Exception {
        // Traffic and phone credit go to a fresh number, while the package and bean orders go to
        // the activated account's own number, so both numbers are kept for the row checks below.
        String phone = activated(SSID_V01), number = freshPhone();
        MainActivity hub = hub();
        // Cell 1 of each grid is its first offer, which is why the history rows below read 充值100M
        // at ￥10.0 and 充值10.0元 at ￥9.8.
        wechatEndsUnpaid(choose(hub, TrafficFragment.class, R.id.et_give_recharge_mobile, number, 1, R.id.traffic_button_buy),
                R.id.ll_wechat, R.id.payment_way_submit);
        wechatEndsUnpaid(choose(hub, PhoneFragment.class, R.id.et_give_recharge_mobile_phone, number, 1, R.id.btn_give_recharge_confirm),
                R.id.ll_wechat, R.id.payment_way_submit);
        // The package page opens a different pay screen, with its own WeChat choice and submit
        // ids, so those are passed in place of ll_wechat and payment_way_submit.
        wechatEndsUnpaid(choose(hub, PackageFragment.class, R.id.et_give_recharge_mobile, phone, 1, R.id.btn_give_recharge_confirm),
                R.id.ll_recharge_wechat, R.id.order_details_btn);
        // The bean page has no grid. An amount typed and submitted opens the pay screen directly,
        // and 2 here shows up in the history as 2000云豆 for ￥2.0.
        View beans = page(hub, KidneyFragment.class).getView();
        type(beans, R.id.recharge_by_card_card_no, "2");
        click(beans, R.id.recharge_by_card_btn_submit);
        wechatEndsUnpaid(open(nextScreen(hub)), R.id.ll_wechat, R.id.payment_way_submit);

        ((XTitleBar) hub.findViewById(R.id.personal_module_feedback_navigation_bar)).getRightView().performClick();
        RecordActivity history = open(nextScreen(hub));
        // The history's text must begin with its title and the five tab titles in this order, so a
        // renamed or reordered tab fails here.
        assertTrue(texts(history).startsWith("缴费记录\n流量\n代充\n套餐\n卡密\n云豆\n"));
        click(root(history), R.id.music_text);
        // Tapping music_text selects pager index 4, the fifth tab (云豆) in the list checked above.
        assertEquals(4, ((ViewPager) history.findViewById(R.id.vPager)).getCurrentItem());

        Activity pay = payAgain(history, RecordTrafficFragment.class, "\n未支付\n充值账号：\n" + number + "\n套餐名称：\n充值100M\n金额：\n￥10.0\n");
        assertTrue(texts(pay).contains("100M\n支付金额\n10.0元\n"));
        wechatEndsUnpaid(pay, R.id.ll_wechat, R.id.payment_way_submit);
        // The phone-credit row shows the face value 10.0元 as its name but ￥9.8, the sale price, as
        // its amount, and the pay screen charges 9.8元.
        pay = payAgain(history, RecordPhoneFragment.class, "\n未支付\n充值账号：\n" + number + "\n套餐名称：\n充值10.0元\n金额：\n￥9.8\n");
        assertTrue(texts(pay).contains("10.0元\n支付金额\n9.8元\n"));
        wechatEndsUnpaid(pay, R.id.ll_wechat, R.id.payment_way_submit);
        pay = payAgain(history, RecordPackageFragment.class, "\n未支付\n充值账号：\n" + phone + "\n套餐名称：\nWiFi包月套餐\n金额：\n￥20.0元\n");
        assertEquals(View.GONE, pay.findViewById(R.id.ll_recharge_alipay).getVisibility()); // paid again by WeChat alone
        wechatEndsUnpaid(pay, R.id.ll_recharge_wechat, R.id.order_details_btn);
        // A regex is used because the bean pay screen puts other text between the number, the bean
        // count and the price.
        pay = payAgain(history, RecordKidenyFragment.class, "\n未支付\n充值账号：\n" + phone + "\n套餐名称：\n充值2000云豆\n金额：\n￥2.0\n");
        assertTrue(texts(pay).matches("(?s).*" + phone + "\n.*2000豆\n.*2.0元\n.*"));
        wechatEndsUnpaid(pay, R.id.ll_wechat, R.id.payment_way_submit);
    }

    /** Waits for the tab's rows, checks its newest, and taps that row's pay button; returns the pay screen it opens. */
    private static Activity payAgain(RecordActivity history, Class<? extends Fragment> tab, String newest) throws Exception {
        // The list is looked up inside the tab's own fragment view, because every record tab shown
        // here uses the same list id.
        ListView list = page(history, tab).getView().findViewById(R.id.flow_recharge_order_xlistview);
        String rows = awaitRows(list);
        // [^\n]* allows only the row's leading line before newest, so newest must be the first
        // order in the list. The row text is the failure message.
        assertTrue(rows, rows.matches("(?s)[^\n]*" + Pattern.quote(newest) + ".*"));
        ListAdapter rowsOf = list.getAdapter();
        // When position 0 holds no item, the first order row sits at position 1.
        int first = rowsOf.getItem(0) == null ? 1 : 0;
        // getView with a null convertView builds the row afresh, and its pay-again button is
        // clicked on that view.
        rowsOf.getView(first, null, list).findViewById(R.id.recharge_list_item_buy_again).performClick();
        return open(nextScreen(history));
    }
}
