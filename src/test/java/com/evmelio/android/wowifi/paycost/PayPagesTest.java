package com.evmelio.android.wowifi.paycost;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.paycost.PayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.ActivityCamiloWay;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.paycost.fragment.CamiloFragment;
import com.evmelio.android.wowifi.paycost.fragment.KidneyFragment;
import com.evmelio.android.wowifi.paycost.fragment.PackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.PhoneFragment;
import com.evmelio.android.wowifi.paycost.fragment.TrafficFragment;
import com.evmelio.android.wowifi.paycost.model.PayCostBillBean;
import com.evmelio.android.wowifi.paycost.model.PayCostListBean;
import com.evmelio.android.wowifi.paycost.recharge.ActivityCamiloTrafficWay;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.index.ActivityWebNewContent;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityRechargeDetails;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2..J6: the hub's five tabs, each up to the payment or screen it opens, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayPagesTest {
    private static final String WEB = "http://203.0.113.10:9191/";

    @Test
    public void trafficPackageForAnotherNumberIsPaidOnTheAlipayPage() throws Exception {
        MainActivity hub = hub();
        TrafficFragment page = page(hub, TrafficFragment.class);
        View v = page.getView();
        click(v, R.id.traffic_button_buy);
        assertTrue(dialog().contains("请选择套餐"));
        type(v, R.id.et_give_recharge_mobile, "13900139000");
        settle();
        assertEquals(NO_NET, toast());
        page.visitSuccess(OK + "[{\"Type\":\"1\",\"Package\":\"P1\",\"Name\":\"100M\",\"Price\":\"10\"},"
                + "{\"Type\":\"1\",\"Package\":\"P5\",\"Name\":\"500M\",\"Price\":\"30\"}]}", 0);
        assertTrue(texts(v).contains("10.0元\n100M\n30.0元\n500M\n"));
        click(v, R.id.ll_package_info_2);
        assertEquals("30", text(v, R.id.traffic_price_text));
        click(v, R.id.traffic_button_buy);
        Activity pay = open(nextScreen(hub));
        assertTrue(texts(pay).contains("500M\n支付金额\n30.0元\n"));
        assertEquals(WEB + "rechargePay/pay?mobilePhone=" + USER + "&mobilePhoneB=13900139000&businessType=B05&packageId=P5"
                + "&dataPackage=500M&dataRange=0&dataAmount=30", alipay(pay));
    }

    @Test
    public void trafficWechatPaymentNeedsTheAgreementAndEndsUnpaid() throws Exception {
        PayCostBillBean.Bill bill = new PayCostBillBean().new Bill();
        bill.price = "100M";
        bill.remark = "10";
        Intent intent = new Intent(loggedIn(), ActivityCamiloTrafficWay.class).putExtra("RechargePackage1", bill);
        ActivityCamiloTrafficWay pay = open(intent);
        click(root(pay), R.id.cb_plan_agreement);
        click(root(pay), R.id.payment_way_submit);
        assertEquals("未同意套餐协议", toast());
        click(root(pay), R.id.cb_plan_agreement);
        wechatEndsUnpaid(pay, "\"totalPrice\":\"10\",\"subject\":\"s\",\"outTradeNo\":\"o\",\"prepayid\":\"p\"", "param");
    }

    @Test
    public void phoneCreditForAnotherNumberIsPaidOnTheAlipayPage() throws Exception {
        MainActivity hub = hub();
        PhoneFragment page = page(hub, PhoneFragment.class);
        View v = page.getView();
        type(v, R.id.et_give_recharge_mobile_phone, "13900139000");
        settle();
        assertEquals(NO_NET, toast());
        page.visitSuccess(OK + "[{\"face_price\":\"10\",\"sale_price\":\"9.8\"},{\"face_price\":\"50\",\"sale_price\":\"49.5\"}]}", 0);
        assertTrue(texts(v).contains("售价9.8元\n10.0元\n售价49.5元\n50.0元\n"));
        click(v, R.id.ll_package_info_1);
        click(v, R.id.btn_give_recharge_confirm);
        Intent next = nextScreen(hub);
        assertEquals("13900139000", ((PayCostListBean.Item) next.getSerializableExtra("RechargePackage")).price);
        Activity pay = open(next);
        assertTrue(texts(pay).contains("10元\n支付金额\n9.8元\n"));
        assertEquals(WEB + "rechargePay/pay?mobilePhone=" + USER + "&mobilePhoneB=13900139000&businessType=B04&voiceAmount=10&voicePrice=9.8",
                alipay(pay));
    }

    @Test
    public void wifiPackageForAnotherNumberOpensItsDetails() throws Exception {
        MainActivity hub = hub();
        PackageFragment page = page(hub, PackageFragment.class);
        View v = page.getView();
        type(v, R.id.et_give_recharge_mobile, "13900139000");
        settle();
        assertEquals(NO_NET, toast());
        page.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{\"data\":[{\"offerId\":\"O1\",\"offerAlias\":\"包月\",\"price\":\"2000\"},"
                + "{\"offerId\":\"O2\",\"offerAlias\":\"包年\",\"price\":\"20000\"}]}}", 0);
        assertTrue(texts(v).contains("包月\n20.0元\n包年\n200.0元\n"));
        click(v, R.id.ll_package_info_2);
        click(v, R.id.btn_give_recharge_confirm);
        Intent next = nextScreen(hub);
        assertEquals(ActivityRechargeDetails.class.getName(), next.getComponent().getClassName());
        QryVnoOffersBean.QryVnoOffersDataBean offer = (QryVnoOffersBean.QryVnoOffersDataBean) next.getSerializableExtra("RechargePackage");
        assertEquals("O2 13900139000", offer.offerId + " " + offer.mobile);
        assertFalse(PackageFragment.sameCustomer);
    }

    @Test
    public void offerRepliesWithoutPackagesSayWhy() throws Exception {
        PackageFragment page = page(hub(), PackageFragment.class);
        page.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{\"data\":[]}}", 0);
        assertTrue(PackageFragment.noPackages);
        PackageFragment.noPackages = false;
        assertTrue(dialog().contains("暂无可订购WIFI套餐"));
        page.visitSuccess("{\"head\":{\"retflag\":\"WBOSS-00-0021\",\"reason\":\"x\"}}", 0);
        assertTrue(dialog().contains("对不起，当前账号不存在，无法进行缴费"));
        page.visitSuccess("{\"head\":{\"retflag\":\"9\",\"reason\":\"系统维护中\"}}", 0);
        assertTrue(dialog().contains("系统维护中"));
    }

    @Test
    public void usableCardIsConfirmedThenRedeemed() throws Exception {
        CamiloFragment page = page(hub(), CamiloFragment.class);
        View v = page.getView();
        type(v, R.id.recharge_by_card_card_no, "C123");
        type(v, R.id.recharge_by_card_card_password, "P456");
        click(v, R.id.recharge_by_card_btn_submit);
        settle();
        assertEquals(NO_NET, toast());
        page.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{\"status\":\"可用\",\"faceValue\":\"5000\",\"useMonth\":\"3个月\"}}", 1);
        assertTrue(dialog().contains("充值帐号：" + USER + "\n卡密账号：C123\n卡密面值：50.0元\n充值时长：3个月\n"));
        press("确定");
        settle();
        assertEquals(NO_NET, toast());
        page.visitSuccess("{\"head\":{\"retflag\":\"0\"}}", 0);
        assertEquals("充值成功", toast());
        assertEquals("", text(v, R.id.recharge_by_card_card_no) + text(v, R.id.recharge_by_card_card_password));
    }

    @Test
    public void cardInputChecksAndRepliesTellWhatIsWrong() throws Exception {
        CamiloFragment page = page(hub(), CamiloFragment.class);
        View v = page.getView();
        String[][] inputs = {{"", "C1", "P1", "请输入手机号码"}, {"1234", "C1", "P1", "请输入正确的手机号码"},
                {USER, "", "P1", "请输入充值卡号"}, {USER, "C1", "", "请输入充值卡密码"}};
        for (String[] in : inputs) {
            type(v, R.id.recharge_by_card_mobile, in[0]);
            type(v, R.id.recharge_by_card_card_no, in[1]);
            type(v, R.id.recharge_by_card_card_password, in[2]);
            click(v, R.id.recharge_by_card_btn_submit);
            assertEquals(in[3], toast());
        }
        String[][] cards = {{"0", "锁定", "卡号不存在"}, {"0", "已过期", "卡号已过期"}, {"0", "已使用", "卡号已使用"}, {"1", "", "查询卡密失败，请稍候重试！"}};
        for (String[] c : cards) {
            page.visitSuccess("{\"head\":{\"retflag\":\"" + c[0] + "\"},\"body\":{\"status\":\"" + c[1] + "\"}}", 1);
            assertEquals(c[2], toast());
        }
        page.visitSuccess("{\"head\":{\"retflag\":\"2\"}}", 0);
        assertEquals("兑换失败，请稍候重试！", toast());
        page.visitSuccess("{\"head\":{\"retflag\":\"WBOSS-00-0058\",\"reason\":\"未激活\"}}", 0);
        assertTrue(dialog().contains("请先使用app上网激活账号"));
    }

    @Test
    public void cloudBeansArePaidOnTheAlipayPageInFen() throws Exception {
        MainActivity hub = hub();
        View v = page(hub, KidneyFragment.class).getView();
        type(v, R.id.recharge_by_card_card_no, "8.11"); // an amount that float or truncating arithmetic gets wrong
        assertEquals("8110", text(v, R.id.camilo_account_count));
        click(v, R.id.recharge_by_card_btn_submit);
        Activity pay = open(nextScreen(hub));
        assertTrue(texts(pay).matches("(?s).*" + USER + "\n.*8110豆\n.*8.11元\n.*"));
        assertEquals(WEB + "alipay/integralpay?custCode=" + USER + "&vnoCode=V01&price=811&integral=8110", alipay(pay));
    }

    @Test
    public void cloudBeanAmountBalanceAndBannerFollowTheirRules() throws Exception {
        MainActivity hub = hub();
        KidneyFragment page = page(hub, KidneyFragment.class);
        View v = page.getView();
        String[][] typed = {{".", "0."}, {"1.234", "1.23"}, {"05", "0"}, {"", ""}};
        for (String[] t : typed) {
            type(v, R.id.recharge_by_card_card_no, t[0]);
            assertEquals(t[1], text(v, R.id.recharge_by_card_card_no));
        }
        assertEquals("0", text(v, R.id.camilo_account_count));
        click(v, R.id.recharge_by_card_btn_submit);
        assertTrue(dialog().contains("请输入缴费金额"));
        page.visitSuccess(OK + "{\"amount\":\"35\"}}", 0);
        assertEquals("35", text(v, R.id.camilo_account_index_yundou));
        hub.sendBroadcast(new Intent("com.payrefersh.action")); // a payment ended: the balance is asked for again
        settle();
        assertEquals(NO_NET, toast());
        click(v, R.id.ll_banner_exchange);
        Intent web = nextScreen(hub);
        assertEquals(ActivityWebNewContent.class.getName(), web.getComponent().getClassName());
        assertEquals(WEB + "portal/app/kidneybeans/exchange.html?custCode=" + USER + "&vnoCode=V01&&deviceType=Android",
                web.getStringExtra("webUrl"));
    }

    @Test
    public void cloudBeanWechatPaymentEndsUnpaid() throws Exception {
        Intent intent = new Intent(loggedIn(), ActivityCamiloWay.class).putExtra("name", USER).putExtra("money", "2").putExtra("count", "2000");
        ActivityCamiloWay pay = open(intent);
        wechatEndsUnpaid(pay, "\"subject\":\"s\",\"custCode\":\"" + USER + "\",\"prepayid\":\"p\"", "wxparam");
    }

    /** Pays on a pay screen with its default choice, Alipay: the screen hands over to the server's pay page and closes. */
    private static String alipay(Activity pay) throws InterruptedException {
        click(root(pay), R.id.payment_way_submit);
        Intent web = nextScreen(pay);
        assertEquals(ActivityWebContent.class.getName(), web.getComponent().getClassName());
        assertEquals("订单支付", web.getStringExtra("title"));
        assertTrue(pay.isFinishing());
        return web.getStringExtra("webUrl");
    }
}
