/*
 * Tests tab 0 of the main screen: the banner carousel, the icons and the pages they open, and the
 * bank button's checks. Each test first sets app, either to an online hotspot or to a plain
 * device, and then calls start. start sets the static authPassed flag so the screen opens as if
 * the Internet check had passed, then builds it through Hotspot.mainTab. click taps a view and
 * returns the intent it started.
 */
package com.evmelio.android.wowifi.ui.find;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.ui.wifi.Hotspot;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 0 of the main screen: the banner carousel, its icons and the pages they open, the bank button. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindTest {

    /**
     * Must be set by each test before start, which builds the screen's intent from it.
     */
    private Application app;
    private ActivityMainTab tab;

    /** The main screen opened after a passed Internet check, on this tab. */
    private void start() throws Exception {
        // Set before the screen is built, so the screen opens past the Internet check.
        ActivityMainTab.authPassed = true;
        tab = Hotspot.mainTab(new Intent(app, ActivityMainTab.class)).get();
    }

    private Intent click(int id) throws Exception {
        tab.findViewById(id).performClick();
        return nextScreen(tab);
    }

    @Test
    public void theCarouselShowsTheOperatorsBannersAndATapOpensItsLinkForTheUser() throws Exception {
        app = Hotspot.online();
        start();
        ViewPager pager = (ViewPager) tab.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
        // Four pages are expected for the two banners.
        await(() -> pager.getAdapter().getCount() == 4); // two banners, and one more at each end for the loop
        ImageView first = (ImageView) pager.getChildAt(0);
        await(() -> first.getDrawable() instanceof BitmapDrawable); // the stand-in's placeholder image
        // Compares the first pixel with the colour the loaded image is expected to have.
        assertEquals(0xFF2E86DE, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0)); // its colour

        // Finds the page currently on screen by matching its left edge to the pager's scroll
        // offset, and taps it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        // The banner's link carries the user's custId as stored in preferences.
        assertEquals("http://203.0.113.10:9191/portal/app/activity/recharge.html?from=banner&wowifiUserId="
                + PreferenceHelper.getString(app, "custId"), nextScreen(tab).getStringExtra("webUrl"));
    }

    @Test
    public void theIconsOpenTheirPages() throws Exception {
        app = device();
        // A stored account number is needed for the mall link to carry it as username.
        PreferenceHelper.putString(app, "custCode", USER);
        start();
        Intent news = click(R.id.recommend_btn_gameble);
        assertEquals(ActivityWebContent.class.getName(), news.getComponent().getClassName());
        assertEquals("http://www.opgirl.cn/?did=290", click(R.id.recommend_btn_app).getStringExtra("webUrl"));
        Intent mall = click(R.id.recommend_btn_mall);
        assertEquals("商城", mall.getStringExtra("title"));
        // The mall link carries the stored account number.
        assertTrue(mall.getStringExtra("webUrl").contains("username=13800000000&"));
    }

    @Test
    public void theBankIconNeedsALoginAndAFactoryWifiThenFollowsTheOperatorsMode() throws Exception {
        app = device();
        start();
        tab.findViewById(R.id.recommend_btn_bank).performClick();
        // With no account stored, the bank icon only shows the login alert.
        assertTrue(dialog().contains(tab.getString(R.string.login_alert)));

        PreferenceHelper.putString(tab, "custCode", USER);
        // vnoCode APP passes the login check but is refused until a factory Wi-Fi is joined.
        PreferenceHelper.putString(tab, "vnoCode", "APP");
        tab.findViewById(R.id.recommend_btn_bank).performClick();
        assertTrue(dialog().contains("请先连接工厂Wi-Fi后，再进行缴费"));

        // With vnoCode V01 the icon opens the contact recharge screen, handing it the operator's
        // info with its name.
        PreferenceHelper.putString(tab, "vnoCode", "V01");
        Intent contact = click(R.id.recommend_btn_bank);
        assertEquals(ActivityContactRecharge.class.getName(), contact.getComponent().getClassName());
        assertEquals("城东工厂WiFi", ((QryVnoInfoBean) contact.getSerializableExtra("qryVnoInfoBean")).body.vnoName);
    }

    @Test
    public void theReadingIconOpensTheBankLoginPageAndBackLeavesIt() throws Exception {
        app = device();
        start();
        // open starts the screen that the reading icon's intent names.
        ActivityCmb bank = open(click(R.id.recommend_btn_reading));
        String url = shadowOf((WebView) bank.findViewById(R.id.activity_cmb_progressWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://www.mszxyh.com/wapserver/outer/index.html?Page=Login&"));
        // The login URL ends with the app's own version name.
        assertTrue(url, url.endsWith("&VersionNum=" + DeviceUtil.getVersionName(bank)));
        bank.findViewById(R.id.titlebar_left_box).performClick();
        // The title bar's left box closes the bank screen.
        assertTrue(bank.isFinishing());
    }
}
