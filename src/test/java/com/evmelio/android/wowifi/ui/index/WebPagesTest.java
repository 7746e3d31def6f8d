package com.evmelio.android.wowifi.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** ActivityWebContent as the find tab's icons open it, and ActivityWebNewContent as the bean tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static Application loggedIn() {
        Application app = TestSupport.device();
        PreferenceHelper.putString(app, "custCode", "13800000000");
        PreferenceHelper.putString(app, "vnoCode", "V01");
        return app;
    }

    private static Intent fromFindTab(int icon) throws Exception {
        Application app = loggedIn();
        ActivityMainTab.authPassed = true;
        ActivityMainTab tab = Robolectric.buildActivity(ActivityMainTab.class, new Intent(app, ActivityMainTab.class)).setup().get();
        tab.findViewById(icon).performClick();
        return TestSupport.nextScreen(tab);
    }

    private static String title(Activity page) {
        return TestSupport.texts(page.getWindow().getDecorView());
    }

    @Test
    public void theNewsIconOpensItsPageUnderTheDefaultTitleAndBackClosesIt() throws Exception {
        Activity page = TestSupport.open(fromFindTab(R.id.recommend_btn_gameble));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.activity_webcontent_webview)).getLastLoadedUrl().startsWith("http://lm.zmeng123.com/"));
        assertTrue(title(page).startsWith(page.getString(R.string.text_index_module)));
        page.findViewById(R.id.titlebar_left_box).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void comingBackReloadsThePageTheUserIsOnAndTheMallKeepsItsTitle() throws Exception {
        ActivityController<ActivityWebContent> controller = Robolectric.buildActivity(ActivityWebContent.class,
                fromFindTab(R.id.recommend_btn_mall)).setup();
        assertTrue(title(controller.get()).startsWith("商城"));
        WebView web = controller.get().findViewById(R.id.activity_webcontent_webview);
        web.loadUrl("http://mall.provider.example/goods/7");
        controller.pause().resume();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals("http://mall.provider.example/goods/7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theExchangeBannerOpensTheExchangePageWhoseHistoryButtonOpensTheBeanHistory() throws Exception {
        loggedIn();
        Activity pay = Robolectric.buildActivity(MainActivity.class).setup().get();
        pay.findViewById(R.id.music_text).performClick();
        pay.findViewById(R.id.ll_banner_exchange).performClick();
        Activity page = TestSupport.open(TestSupport.nextScreen(pay));
        assertEquals(ActivityWebNewContent.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(R.id.activity_webcontent_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/kidneybeans/exchange.html?custCode=13800000000&vnoCode=V01"));
        assertTrue(title(page).startsWith(page.getString(R.string.text_yundou_module)));

        page.findViewById(R.id.titlebar_right_box).performClick();
        Intent history = TestSupport.nextScreen(page);
        assertEquals(ActivityWebContent.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getStringExtra("webUrl").endsWith("/kidneybeans/beandetail.html?custCode=13800000000&vnoCode=V01"));
    }
}
