package com.evmelio.android.wowifi.ui.find;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tab 0 of the main screen: its icons and the pages they open, the banner carousel, the bank button. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindTest {

    private ActivityMainTab tab;

    private FragmentFind start(String custCode) throws Exception {
        Application app = device();
        ActivityMainTab.authPassed = true; // the Internet check passed: the main screen opens on this tab
        if (custCode != null) PreferenceHelper.putString(app, "custCode", custCode);
        PreferenceHelper.putString(app, "custId", "42");
        tab = open(new Intent(app, ActivityMainTab.class));
        idle(500);
        return tab.findFragment;
    }

    private Intent click(int id) throws Exception {
        tap(id);
        return nextScreen(tab);
    }

    private void tap(int id) {
        tab.findViewById(id).performClick();
    }

    @Test
    public void theIconsOpenTheirPages() throws Exception {
        assertTrue(start("13800000000").isVisible());
        Intent news = click(R.id.recommend_btn_gameble);
        assertEquals(ActivityWebContent.class.getName(), news.getComponent().getClassName());
        assertEquals("http://www.opgirl.cn/?did=290", click(R.id.recommend_btn_app).getStringExtra("webUrl"));
        Intent mall = click(R.id.recommend_btn_mall);
        assertEquals("商城", mall.getStringExtra("title"));
        assertTrue(mall.getStringExtra("webUrl").contains("username=13800000000&"));
    }

    @Test
    public void theBankIconNeedsALoginAndAFactoryWifiAndAsksForTheVnoInfo() throws Exception {
        start(null);
        tap(R.id.recommend_btn_bank);
        assertTrue(dialog().contains(tab.getString(R.string.login_alert)));

        PreferenceHelper.putString(tab, "custCode", "13800000000");
        PreferenceHelper.putString(tab, "vnoCode", "APP");
        tap(R.id.recommend_btn_bank);
        assertTrue(dialog().contains("请先连接工厂Wi-Fi后，再进行缴费"));

        // Other operators ask the server (absent here) which payment screen they use.
        PreferenceHelper.putString(tab, "vnoCode", "V01");
        tap(R.id.recommend_btn_bank);
        Dialog wifi = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != wifi && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialog().contains("请稍候"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(NO_NET, toast());
    }

    @Test
    public void theReadingIconOpensTheBankLoginPageAndBackLeavesIt() throws Exception {
        start(null);
        ActivityCmb bank = open(click(R.id.recommend_btn_reading));
        String url = shadowOf((WebView) bank.findViewById(R.id.activity_cmb_progressWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.mszxyh.com/wapserver/outer/index.html?Page=Login&"));
        assertTrue(url, url.endsWith("&VersionNum=" + DeviceUtil.getVersionName(bank)));
        bank.findViewById(R.id.titlebar_left_box).performClick();
        assertTrue(bank.isFinishing());
    }

    @Test
    public void theVnoReplyPicksThePaymentScreen() throws Exception {
        FragmentFind find = start("13800000000");
        find.visitSuccess(json("{'head':{'retflag':'0'},'body':{'BusinessMode':'B06','vnoName':'厂'}}"), 0);
        Intent contact = shadowOf(tab).getNextStartedActivity();
        assertEquals(ActivityContactRecharge.class.getName(), contact.getComponent().getClassName());
        assertEquals("厂", ((QryVnoInfoBean) contact.getSerializableExtra("qryVnoInfoBean")).body.vnoName);

        find.visitSuccess(json("{'head':{'retflag':'0'},'body':{'BusinessMode':'B01'}}"), 0);
        assertEquals(MainActivity.class.getName(), next(tab));
        find.visitSuccess(json("{'head':{'retflag':'9','reason':'欠费'}}"), 0);
        assertEquals("欠费", toast());
    }

    @Test
    public void aCarouselReplyFillsTheBannerAndATapOpensItsLink() throws Exception {
        FragmentFind find = start("13800000000");
        find.visitSuccess(json("{'error':'0','res':{'activity':[],'carousel':["
                + "{'vistUrl':'a.png','adId':'1','adInstanceId':'11','linkUrlAndroid':'http://a.example/p?x=1'}]}}"), 1);
        idle(200);
        ViewPager pager = (ViewPager) tab.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
        assertEquals(3, pager.getAdapter().getCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        assertEquals("http://a.example/p?x=1&wowifiUserId=42", nextScreen(tab).getStringExtra("webUrl"));
    }
}
