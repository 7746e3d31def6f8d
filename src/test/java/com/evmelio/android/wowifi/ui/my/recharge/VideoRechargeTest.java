package com.evmelio.android.wowifi.ui.my.recharge;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.bean.VideoBean;
import com.evmelio.android.wowifi.ui.my.recharge.video.activity.*;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Video packages: the package grid, the video orders and paying for a package. */
@RunWith(RobolectricTestRunner.class)
public class VideoRechargeTest {

    @Test
    public void videoCentreHandsTheChosenPackToPayment() throws Exception {
        ActivitySelectVideoPackageTwo a = open(ActivitySelectVideoPackageTwo.class, new Intent());
        click(a, R.id.btn_give_recharge_confirm);
        assertTrue(dialog().contains("请选择套餐"));
        a.visitSuccess(ok("{'data':[{'offerName':'视频月卡','price':'1000','isOfferPack':'否'},"
                + "{'offerId':'P1','offerName':'视频+WIFI','offerAlias':'套餐A','price':'3000','isOfferPack':'是'}]}"), 0);
        View grid = a.findViewById(R.id.ll_product);
        assertEquals("套餐A\n30.0元\n视频+WIFI\n", texts(grid));
        grid.findViewById(R.id.ll_package_info_1).performClick();
        assertEquals("您选择的当前套餐是：视频+WIFI", field(a, R.id.tv_dongtai).getText().toString());
        click(a, R.id.btn_give_recharge_confirm);
        VideoBean video = (VideoBean) started(a, "ActivityPaymentWay").getSerializableExtra("video");
        assertEquals("P1 套餐A 3000 " + USER, video.offerId + " " + video.offerAlias + " " + video.price + " " + video.mobile);
        ((XTitleBar) a.findViewById(R.id.give_recharge_navigation_bar)).getRightView().performClick();
        started(a, "ActivityVideoOrder");
    }

    @Test
    public void videoOrdersAreQueriedAgainOnTapAndListed() throws Exception {
        ActivityVideoOrder a = open(ActivityVideoOrder.class, new Intent());
        awaitToast(NO_NET);
        ShadowToast.reset();
        click(a, R.id.video_recharge_order_tv);
        awaitToast(NO_NET);
        ListView list = a.findViewById(R.id.video_order_xlistview);
        a.visitSuccess(ok("{'data':[{'offerName':'视频月卡','amount':'1000','status':'00F'}]}"), 0);
        assertTrue(rows(list).matches("(?s)支付失败\n.*视频月卡\n.*￥10.0元\n"));
        a.visitSuccess(json("{'head':{'retflag':'9'}}"), 0);
        assertEquals("加载失败，请稍候重试！", toast());
    }

    @Test
    public void videoPaymentNeedsTheAgreementWechatEndsUnpaidAlipayOpensThePayPage() throws Exception {
        VideoBean video = new VideoBean();
        video.offerId = "P1";
        video.offerName = "视频+WIFI";
        video.price = "3000";
        video.mobile = "13800000001";
        ActivityPaymentWay a = open(ActivityPaymentWay.class, new Intent().putExtra("video", video));
        View pay = a.findViewById(R.id.payment_way_submit);
        assertTrue(texts(a).contains("视频+WIFI\n订单金额\n30.0元"));
        click(a, R.id.cb_plan_agreement);
        pay.performClick();
        assertEquals("未同意套餐协议", toast());
        click(a, R.id.cb_plan_agreement);
        click(a, R.id.ll_wechat);
        pay.performClick();
        awaitToast(NO_NET);
        assertTrue(pay.isEnabled());
        pay.performClick();
        a.visitSuccess(json("{'head':{'retflag':'3','reason':'库存不足'}}"), 0);
        assertEquals("库存不足", toast());
        assertTrue(pay.isEnabled());
        awaitToast(NO_NET);
        String param = TripleDesCipher.encrypt(json("{'appid':'wx01','appkey':'k','mchid':'m'}"));
        a.visitSuccess(ok("{'totalPrice':'3000','param':'" + param + "'}"), 0);
        open(nextScreen(a));
        assertEquals("支付失败", toast());
        assertFalse(a.isFinishing());

        click(a, R.id.ll_alipay);
        pay.performClick();
        assertTrue(started(a, "ActivityWebContent").getStringExtra("webUrl")
                .matches(".*/alipay/pay\\?custCode=" + USER + "&SSID=.*&offerId=P1&vnoCode=V01&rechargeCode=13800000001"));
        assertTrue(a.isFinishing());
    }
}
