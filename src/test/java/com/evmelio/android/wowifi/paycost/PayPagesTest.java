/*
 * Takes each of the hub's five pages from the user's input to its outcome: traffic and phone
 * credit for a fresh number, the Wi-Fi package for an activated account, card redemption, and
 * cloud beans. Each test first sets the account state with register, activated or a login on a
 * fresh device, then opens the hub and drives one page through PayFlow's steps. The order flows
 * end with an unpaid WeChat attempt, followed by Alipay on the same pay screen, whose handed-over
 * URL is compared field by field with the order. Card tests go through redeem, which fills and
 * submits the card page and settles before the caller reads dialogs or toasts.
 */
package com.evmelio.android.wowifi.paycost;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.paycost.PayFlow.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.paycost.activity.RecordActivity;
import com.evmelio.android.wowifi.paycost.fragment.CamiloFragment;
import com.evmelio.android.wowifi.paycost.fragment.KidneyFragment;
import com.evmelio.android.wowifi.paycost.fragment.PackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.PhoneFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordCamiloFragment;
import com.evmelio.android.wowifi.paycost.fragment.TrafficFragment;
import com.evmelio.android.wowifi.ui.index.ActivityWebNewContent;
import com.evmelio.android.wowifi.ui.my.mypackage.MyPackageActivity;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The hub's five pages, each from the user's input to the order, payment or redemption it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {

    @Test
    public void trafficForANumberIsOrderedUnpaidOrPaidOnThePayPage() throws Exception {
        register();
        MainActivity hub = hub();
        String number = freshPhone();
        // Cell 2 is the middle offer, 500M for 30.0元, as the grid text checked next shows.
        Activity pay = choose(hub, TrafficFragment.class, R.id.et_give_recharge_mobile, number, 2, R.id.traffic_button_buy);
        // Each grid cell reads its price and then its size, in cell order.
        assertTrue(texts(page(hub, TrafficFragment.class).getView()).contains("10.0元\n100M\n30.0元\n500M\n50.0元\n1G\n"));
        assertTrue(texts(pay).contains("500M\n支付金额\n30.0元\n"));
        // wechatEndsUnpaid checks that the pay screen stays open, which lets Alipay be tried on
        // the same screen straight after.
        wechatEndsUnpaid(pay, R.id.ll_wechat, R.id.payment_way_submit);
        // The account goes in as mobilePhone and the typed number as mobilePhoneB. The amount is
        // sent as 30, without the .0 that the screen shows.
        assertEquals(WEB + "rechargePay/pay?mobilePhone=" + custCode(pay) + "&mobilePhoneB=" + number
                + "&businessType=B05&packageId=YD500M&dataPackage=500M&dataRange=0&dataAmount=30", alipay(pay, R.id.ll_alipay, R.id.payment_way_submit));
    }

    @Test
    public void phoneCreditForANumberIsOrderedUnpaidOrPaidOnThePayPage() throws Exception {
        register();
        MainActivity hub = hub();
        String number = freshPhone();
        Activity pay = choose(hub, PhoneFragment.class, R.id.et_give_recharge_mobile_phone, number, 1, R.id.btn_give_recharge_confirm);
        assertTrue(texts(page(hub, PhoneFragment.class).getView()).contains("售价9.8元\n10.0元\n售价29.5元\n30.0元\n售价49元\n50.0元\n"));
        assertTrue(texts(pay).contains("10元\n支付金额\n9.8元\n"));
        wechatEndsUnpaid(pay, R.id.ll_wechat, R.id.payment_way_submit);
        // voiceAmount and voicePrice carry cell 1's face value, 10, and its sale price, 9.8.
        assertEquals(WEB + "rechargePay/pay?mobilePhone=" + custCode(pay) + "&mobilePhoneB=" + number + "&businessType=B04&voiceAmount=10&voicePrice=9.8",
                alipay(pay, R.id.ll_alipay, R.id.payment_way_submit));
    }

    /**
     * Each number typed triggers its own account lookup, and each refusal opens its own dialog.
     * Pressing each dialog's 知道了 button must close that dialog, so none remain shown at the end.
     */
    @Test
    public void eachRefusalOfANumberTypedOnClosesByItsOwnButton() throws Exception {
        activated(SSID_V01);
        TextView number = page(hub(), PackageFragment.class).getView().findViewById(R.id.et_give_recharge_mobile);
        number.setText(freshPhone());
        number.setText(freshPhone()); // typed on before the first reply came
        // Waits until both replies have arrived, so the loop sees both dialogs.
        await(() -> refusals().size() == 2);
        for (Dialog d : refusals()) {
            ArrayList<View> buttons = new ArrayList<>();
            // The button is found by its text inside the dialog's own window, and the first match
            // is pressed.
            d.getWindow().getDecorView().findViewsWithText(buttons, "知道了", View.FIND_VIEWS_WITH_TEXT);
            buttons.get(0).performClick();
        }
        // refusals keeps only dialogs still showing, so dialogs that were closed drop out and the
        // list is empty.
        assertTrue(refusals().isEmpty());
    }

    private static List<Dialog> refusals() {
        // ShadowDialog records every dialog ever shown, so this filters on isShowing and on the
        // account-missing text.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("当前账号不存在")).collect(Collectors.toList());
    }

    /**
     * Three steps in order: a number with no account is refused, a package chosen is dropped when
     * the number is edited, and then a real order is made for cell 2.
     */
    @Test
    public void wifiPackageOfTheOperatorIsDetailedThenOrderedUnpaidOrPaidOnThePayPage() throws Exception {
        String phone = activated(SSID_V01);
        MainActivity hub = hub();
        type(page(hub, PackageFragment.class).getView(), R.id.et_give_recharge_mobile, freshPhone()); // a number that is no account
        await(() -> dialog().contains("对不起，当前账号不存在，无法进行缴费"));
        View tab = page(hub, PackageFragment.class).getView();
        type(tab, R.id.et_give_recharge_mobile, phone);
        await(() -> tab.findViewById(R.id.ll_product).getVisibility() == View.VISIBLE && texts(tab.findViewById(R.id.ll_product)).length() > 0);
        click(tab, R.id.ll_package_info_1);
        type(tab, R.id.et_give_recharge_mobile, phone.substring(0, 7)); // the number is edited: the package chosen goes with it
        click(tab, R.id.btn_give_recharge_confirm);
        // With no package chosen, confirm shows 请选择套餐 and starts no screen, so next(hub) is null.
        assertTrue(dialog().contains("请选择套餐") && next(hub) == null);
        // Cell 2 is 包季, 54.0元, per the grid text checked next.
        Activity details = choose(hub, PackageFragment.class, R.id.et_give_recharge_mobile, phone, 2, R.id.btn_give_recharge_confirm);
        assertTrue(texts(page(hub, PackageFragment.class).getView()).contains("包月\n20.0元\n包季\n54.0元\n包年\n200.0元\n"));
        assertTrue(texts(details).contains(phone + "\n套餐名称\nWiFi包季套餐\n数量\n1\n合计\n54.0元"));
        click(root(details), R.id.ll_recharge_cloud_money);
        click(root(details), R.id.order_details_btn);
        // Cloud-money payment is refused with a toast, and the screen stays usable for the WeChat
        // attempt that follows.
        assertEquals("暂未开通云豆支付", toast());
        wechatEndsUnpaid(details, R.id.ll_recharge_wechat, R.id.order_details_btn);
        // SSID is left as a wildcard, and the other fields are pinned. vnoCode is V01, the
        // operator of the account activated on SSID_V01.
        assertTrue(alipay(details, R.id.ll_recharge_alipay, R.id.order_details_btn)
                .matches(WEB + "alipay/pay\\?custCode=" + phone + "&SSID=.*&offerId=1003&vnoCode=V01&rechargeCode=" + phone));
    }

    @Test
    public void aCardRedeemsOnceAndItsMonthsJoinTheWifiPackage() throws Exception {
        String phone = activated(SSID_V01);
        MainActivity hub = hub();
        // redeem returns the card page's view, so the fields can be read after success.
        View v = redeem(hub, "8800000002", "246802");
        // Before redeeming, a dialog shows the account, card, face value and months; pressing 确定
        // confirms it.
        assertTrue(dialog().contains("充值帐号：" + phone + "\n卡密账号：8800000002\n卡密面值：20.0元\n充值时长：1个月\n"));
        press("确定");
        await(() -> "充值成功".equals(toast()));
        // Joining both fields' text asserts in one step that the card number and PIN are both
        // cleared.
        assertEquals("", text(v, R.id.recharge_by_card_card_no) + text(v, R.id.recharge_by_card_card_password));
        // The same card a second time is refused as used.
        redeem(hub, "8800000002", "246802");
        await(() -> "卡号已使用".equals(toast()));

        // The expected end date is one month from today less one day, matching the one-month card.
        String until = LocalDate.now().plusMonths(1).minusDays(1).toString();
        assertEquals("WiFi月卡\n￥20.0\n截止日期   " + until + "\n", awaitRows(packages(open(MyPackageActivity.class, new Intent()), 0)));
        ((XTitleBar) hub.findViewById(R.id.personal_module_feedback_navigation_bar)).getRightView().performClick();
        RecordActivity history = open(nextScreen(hub));
        ListView used = page(history, RecordCamiloFragment.class).getView().findViewById(R.id.video_order_xlistview);
        // endsWith is used so that the check holds whatever rows come first; the redeemed card
        // must be the list's last row.
        assertTrue(awaitRows(used).endsWith("充值账号：\n" + phone + "\n套餐名称：\nWiFi月卡\n面值：\n￥20.0元\n卡号：\n卡号:8800000002\n有效期：\n有效时长:1个月\n"));
    }

    @Test
    public void cardsAreCheckedAndRefusedWithTheirReason() throws Exception {
        register(); // an account never activated on an operator's Wi-Fi
        MainActivity hub = hub();
        click(root(hub), R.id.kami_text);
        // Tapping the card tab sets the static MainActivity.currentPage to "3".
        assertEquals("3", MainActivity.currentPage); // the page a WeChat answer returns to
        View v = page(hub, CamiloFragment.class).getView();
        // An empty number and a too-short one are each refused by a toast before any card is
        // looked at.
        String[][] inputs = {{"", "请输入手机号码"}, {"1234", "请输入正确的手机号码"}};
        for (String[] in : inputs) {
            type(v, R.id.recharge_by_card_mobile, in[0]);
            click(v, R.id.recharge_by_card_btn_submit);
            assertEquals(in[1], toast());
        }
        // The account's own number passes the format checks, so the card checks below are reached.
        type(v, R.id.recharge_by_card_mobile, custCode(hub));
        // Each card and PIN pair brings its own refusal: wrong PIN, already used, unknown,
        // expired.
        String[][] cards = {{"8800000001", "000000", "充值卡密码错误"}, {"8800000091", "135791", "卡号已使用"},
                {"8800000092", "135792", "卡号不存在"}, {"8800000093", "135793", "卡号已过期"}};
        for (String[] c : cards) {
            redeem(hub, c[0], c[1]);
            await(() -> c[2].equals(toast()));
        }
        // A valid card gets as far as the confirm dialog, but after 确定 the never-activated account
        // is refused.
        redeem(hub, "8800000003", "246803");
        press("确定");
        await(() -> dialog().contains("请先使用app上网激活账号"));
    }

    @Test
    public void cloudBeansAreOrderedUnpaidOrPaidOnThePayPageInFen() throws Exception {
        String phone = register();
        MainActivity hub = hub();
        assertTrue(dialog().contains("暂无可订购WIFI套餐")); // no operator, so no Wi-Fi package on offer
        View v = page(hub, KidneyFragment.class).getView();
        assertEquals("0", text(v, R.id.camilo_account_index_yundou)); // a new account's balance
        type(v, R.id.recharge_by_card_card_no, "8.11"); // an amount that float or truncating arithmetic gets wrong
        // The count is the amount times 1000: 8.11 yuan gives 8110 beans.
        assertEquals("8110", text(v, R.id.camilo_account_count));
        click(v, R.id.recharge_by_card_btn_submit);
        Activity pay = open(nextScreen(hub));
        assertTrue(texts(pay).matches("(?s).*" + phone + "\n.*8110豆\n.*8.11元\n.*"));
        wechatEndsUnpaid(pay, R.id.ll_wechat, R.id.payment_way_submit);
        // price=811 is 8.11 yuan in fen, and integral=8110 is the bean count. vnoCode is APP for
        // this registered-only account.
        assertEquals(WEB + "alipay/integralpay?custCode=" + phone + "&vnoCode=APP&price=811&integral=8110", alipay(pay, R.id.ll_alipay, R.id.payment_way_submit));
    }

    @Test
    public void cloudBeanAmountAndBannerFollowTheirRules() throws Exception {
        loginOnFreshDevice(USER, PASSWORD);
        MainActivity hub = hub();
        View v = page(hub, KidneyFragment.class).getView();
        // The logged-in account's balance is read from its reply, 3500 here.
        assertEquals("3500", text(v, R.id.camilo_account_index_yundou));
        // The input filter turns a lone "." into "0.", cuts more than two decimals, keeps only "0"
        // when a digit follows a leading zero, and leaves empty input empty.
        String[][] typed = {{".", "0."}, {"1.234", "1.23"}, {"05", "0"}, {"", ""}};
        for (String[] t : typed) {
            type(v, R.id.recharge_by_card_card_no, t[0]);
            assertEquals(t[1], text(v, R.id.recharge_by_card_card_no));
        }
        // The last input left the field empty, so submitting asks for an amount.
        click(v, R.id.recharge_by_card_btn_submit);
        assertTrue(dialog().contains("请输入缴费金额"));
        click(v, R.id.ll_banner_exchange);
        Intent web = nextScreen(hub);
        assertEquals(ActivityWebNewContent.class.getName(), web.getComponent().getClassName());
        // The exchange link carries the account, V01 and the device type, with the doubled "&&" as
        // the app builds it.
        assertEquals(WEB + "portal/app/kidneybeans/exchange.html?custCode=" + USER + "&vnoCode=V01&&deviceType=Android", web.getStringExtra("webUrl"));
    }

    /** Enters the card and its PIN on the card page, and sends them. */
    private static View redeem(MainActivity hub, String card, String pin) throws InterruptedException {
        View v = page(hub, CamiloFragment.class).getView();
        type(v, R.id.recharge_by_card_card_no, card);
        type(v, R.id.recharge_by_card_card_password, pin);
        click(v, R.id.recharge_by_card_btn_submit);
        // Settles so that the page's reply, toast or dialog is in place before the caller checks
        // it.
        settle();
        return v;
    }

    private static String custCode(Activity screen) {
        // Reads the account number stored on login or registration, which the pay URLs carry.
        return PreferenceHelper.getString2(screen, "custCode");
    }
}
