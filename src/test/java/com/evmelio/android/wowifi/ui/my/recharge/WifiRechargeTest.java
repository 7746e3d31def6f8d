package com.evmelio.android.wowifi.ui.my.recharge;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.*;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoOffersBean.QryVnoOffersDataBean;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Wi-Fi recharge: contact, recharge home and its orders, package grid, order payment, recharge card, used cards. */
@RunWith(RobolectricTestRunner.class)
public class WifiRechargeTest {

    @Test
    public void contactShowsTheManagerAndDialsHimOnceCallingIsAllowed() throws Exception {
        QryVnoInfoBean info = JsonUtils.fromJson(json("{'body':{'Manager':'张三','ManagerPhone':'13900000000'}}"), QryVnoInfoBean.class);
        ActivityContactRecharge a = open(ActivityContactRecharge.class, new Intent().putExtra("qryVnoInfoBean", info));
        assertTrue(texts(a).contains("张三\n客户经理\n联系电话\n13900000000"));
        click(a, R.id.bt_recharge_wifi_contact_call);
        PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals("tel:13900000000", shadowOf(a).getNextStartedActivity().getDataString());
        click(a, R.id.iv_contact_video);
        started(a, "ActivitySelectVideoPackageTwo");
    }

    @Test
    public void rechargeHomeListsTheOrdersPageByPageAndOffersCardOrPackage() throws Exception {
        ActivityFlowRecharge a = open(ActivityFlowRecharge.class, new Intent());
        awaitToast(NO_NET);
        ListView list = a.findViewById(R.id.flow_recharge_order_xlistview);
        a.visitSuccess(ok("{}"), 0);
        assertEquals(View.GONE, list.getVisibility());
        a.visitSuccess(ok("{'data':[{'createDate':'2017-05-01','offerName':'月包','amount':'1500',"
                + "'status':'00S'},{'offerName':'年包','amount':'12000','status':'00C'}]}"), 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(rows(list).matches("(?s)2017-05-01\n已支付\n.*月包\n.*￥15.0元\n未支付\n.*年包\n.*￥120.0元\n"));
        a.visitSuccess(ok("{'data':[]}"), 0);
        assertEquals("暂无更多数据", toast());
        a.visitSuccess(json("{'head':{'retflag':'9','reason':'系统维护'}}"), 0);
        assertEquals("系统维护", toast());
        click(a, R.id.flow_recharge_by_card);
        started(a, "ActivityRechargeByCard");
        click(a, R.id.flow_recharge_by_alipay);
        started(a, "ActivitySelectRechargePackage");
    }

    @Test
    public void packageGridChecksTheNumberAndHandsTheChosenPackageToTheOrder() throws Exception {
        ActivitySelectRechargePackage a = open(ActivitySelectRechargePackage.class, new Intent());
        String[] noPackages = {"'0'},'body':{'data':[]", "暂无可缴费套餐", "'WBOSS-00-0021'", "对不起，当前账号不存在，无法进行缴费",
                "'7','reason':'号码停机'", "号码停机"};
        for (int i = 0; i < noPackages.length; i += 2) {
            a.visitSuccess(json("{'head':{'retflag':" + noPackages[i] + "}}"), 0);
            assertTrue(dialog().contains(noPackages[i + 1]));
        }
        click(a, R.id.btn_give_recharge_confirm);
        assertTrue(dialog().contains("请选择套餐"));
        a.visitSuccess(ok("{'data':[{'offerName':'月包','price':'1500'},"
                + "{'offerId':'O2','offerName':'年包','price':'12000'}]}"), 0);
        View grid = a.findViewById(R.id.ll_product);
        assertEquals("月包\n15.0元\n年包\n120.0元\n", texts(grid));
        field(a, R.id.et_give_recharge_mobile).setText("12345678901");
        assertEquals("请输入正确的手机号码", toast());
        field(a, R.id.et_give_recharge_mobile).setText("13800000001");
        grid.findViewById(R.id.ll_package_info_2).performClick();
        click(a, R.id.btn_give_recharge_confirm);
        QryVnoOffersDataBean chosen = (QryVnoOffersDataBean) started(a, "ActivityRechargeDetails").getSerializableExtra("RechargePackage");
        assertEquals("O2 13800000001", chosen.offerId + " " + chosen.mobile);
        assertTrue(a.isFinishing());
    }

    @Test
    public void orderDetailsWechatOrderEndsUnpaidAlipayOpensThePayPage() throws Exception {
        QryVnoOffersDataBean offer = JsonUtils.fromJson(json("{'offerId':'O1','offerName':'月包','price':'1500','mobile':'13800000001'}"),
                QryVnoOffersDataBean.class);
        ActivityRechargeDetails a = open(ActivityRechargeDetails.class, new Intent().putExtra("RechargePackage", offer));
        assertTrue(texts(a).contains("13800000001\n套餐名称\n月包\n数量\n1\n合计\n15.0元"));
        click(a, R.id.ll_recharge_cloud_money);
        click(a, R.id.order_details_btn);
        assertEquals("暂未开通云豆支付", toast());
        click(a, R.id.ll_recharge_wechat);
        click(a, R.id.order_details_btn);
        awaitToast(NO_NET);
        a.visitSuccess(json("{'head':{'retflag':'1'}}"), 0);
        assertEquals("创建订单失败", toast());
        String param = TripleDesCipher.encrypt(json("{'appid':'wx01','appkey':'k','mchid':'m'}"));
        a.visitSuccess(ok("{'totalPrice':'1500','param':'" + param + "'}"), 0);
        assertEquals("wx01", PreferenceHelper.getString2(a, "WX_APP_ID"));
        open(nextScreen(a));
        assertEquals("支付失败", toast());
        assertFalse(a.isFinishing());

        click(a, R.id.ll_recharge_alipay);
        click(a, R.id.order_details_btn);
        assertTrue(started(a, "ActivityWebContent").getStringExtra("webUrl")
                .matches(".*/alipay/pay\\?custCode=" + USER + "&SSID=.*&offerId=O1&vnoCode=V01&rechargeCode=13800000001"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void rechargeCardIsCheckedThenRedeemed() throws Exception {
        ActivityRechargeByCard a = open(ActivityRechargeByCard.class, new Intent());
        int[] fields = {R.id.recharge_by_card_mobile, R.id.recharge_by_card_mobile, R.id.recharge_by_card_mobile, R.id.recharge_by_card_card_no};
        String[] inputs = {"", "请输入手机号码", "1381234", "请输入正确的手机号码", USER, "请输入充值卡号", "C001", "请输入充值卡密码"};
        for (int i = 0; i < fields.length; i++) {
            field(a, fields[i]).setText(inputs[2 * i]);
            click(a, R.id.recharge_by_card_btn_submit);
            assertEquals(inputs[2 * i + 1], toast());
        }
        field(a, R.id.recharge_by_card_card_password).setText("9999");
        click(a, R.id.recharge_by_card_btn_submit);
        awaitToast(NO_NET);
        String[] states = {"锁定", "卡号不存在", "已过期", "卡号已过期", "已使用", "卡号已使用"};
        for (int i = 0; i < states.length; i += 2) {
            a.visitSuccess(ok("{'status':'" + states[i] + "'}"), 1);
            assertEquals(states[i + 1], toast());
        }
        a.visitSuccess(ok("{'status':'可用','faceValue':'5000','useMonth':'3个月'}"), 1);
        assertTrue(dialog().contains("充值帐号：" + USER + "\n卡密账号：C001\n卡密面值：50.0元\n充值时长：3个月"));
        press("确定");
        awaitToast(NO_NET);
        a.visitSuccess(json("{'head':{'retflag':'0'}}"), 0);
        assertEquals("充值成功", toast());
        assertEquals("", field(a, R.id.recharge_by_card_card_no).getText().toString());
        ((XTitleBar) a.findViewById(R.id.recharge_by_card_title_bar)).getRightView().performClick();
        started(a, "ActivityWifiByCardOrder");
    }

    @Test
    public void usedCardsAreListedAndAFailedLoadHidesTheList() throws Exception {
        ActivityWifiByCardOrder a = open(ActivityWifiByCardOrder.class, new Intent());
        ListView list = a.findViewById(R.id.video_order_xlistview);
        a.visitSuccess(ok("{'data':[{'offerName':'季卡','faceValue':'5000','cardNo':'C001',"
                + "'useMonth':'3个月','validTime':'2017-08-01 00:00:00'}]}"), 0);
        assertTrue(rows(list).matches("(?s).*季卡\n.*￥50.0元\n.*卡号:C001\n.*有效时长:3个月\n"));
        awaitToast(NO_NET);
        assertEquals(View.GONE, list.getVisibility());
    }
}
