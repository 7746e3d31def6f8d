/*
 * Checks the two web-page activities by reaching them the way a user does. Icons on the main tab's
 * find page start ActivityWebContent, and the exchange banner on the pay screen starts
 * ActivityWebNewContent. fromFindTab clicks an icon and hands back the Intent the tab started,
 * which a test then opens or builds a controller from. Each test checks the URL the page's WebView
 * last loaded, the start of the page's text, and one title-bar button.
 */
package com.evmelio.android.wowifi.ui.index;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** ActivityWebContent as the find tab's icons open it, and ActivityWebNewContent as the bean tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static Intent fromFindTab(int icon) throws Exception {
        // The static authPassed flag is set before the tab is built. Being static, it stays set
        // for any later test that runs in the same class loader.
        ActivityMainTab.authPassed = true;
        ActivityMainTab tab = open(new Intent(loggedIn(), ActivityMainTab.class));
        tab.findViewById(icon).performClick();
        // nextScreen returns the Intent the tab started, so the caller decides how to start the
        // page.
        return nextScreen(tab);
    }

    @Test
    public void theNewsIconOpensItsPageUnderTheDefaultTitleAndBackClosesIt() throws Exception {
        Activity page = open(fromFindTab(R.id.recommend_btn_gameble));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.activity_webcontent_webview)).getLastLoadedUrl().startsWith("http://lm.zmeng123.com/"));
        assertTrue(texts(page).startsWith(page.getString(R.string.text_index_module)));
        // The left title-bar box is the back button, and clicking it must finish the page.
        page.findViewById(R.id.titlebar_left_box).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void comingBackReloadsThePageTheUserIsOnAndTheMallKeepsItsTitle() throws Exception {
        // The page is built through a controller rather than open so that this test can drive
        // pause and resume itself.
        ActivityController<ActivityWebContent> controller = Robolectric.buildActivity(ActivityWebContent.class,
                fromFindTab(R.id.recommend_btn_mall)).setup();
        assertTrue(texts(controller.get()).startsWith("商城"));
        WebView web = controller.get().findViewById(R.id.activity_webcontent_webview);
        // Loading a second address plays the user moving on within the mall. The resume must
        // reload that address exactly once rather than go back to the mall's start page.
        web.loadUrl("http://mall.provider.example/goods/7");
        controller.pause().resume();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertEquals("http://mall.provider.example/goods/7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theExchangeBannerOpensTheExchangePageWhoseHistoryButtonOpensTheBeanHistory() throws Exception {
        // loggedIn is called only for its effect, and its return value is unused here. The
        // custCode and vnoCode in the exchange URL below are expected to come from the login it
        // stores.
        loggedIn();
        Activity pay = Robolectric.buildActivity(MainActivity.class).setup().get();
        pay.findViewById(R.id.music_text).performClick();
        pay.findViewById(R.id.ll_banner_exchange).performClick();
        Activity page = open(nextScreen(pay));
        assertEquals(ActivityWebNewContent.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(R.id.activity_webcontent_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("/kidneybeans/exchange.html?custCode=13800000000&vnoCode=V01"));
        assertTrue(texts(page).startsWith(page.getString(R.string.text_yundou_module)));

        // On the exchange page the right title-bar box starts ActivityWebContent. The bean-history
        // address, with the same account query, is passed as the webUrl extra.
        page.findViewById(R.id.titlebar_right_box).performClick();
        Intent history = nextScreen(page);
        assertEquals(ActivityWebContent.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getStringExtra("webUrl").endsWith("/kidneybeans/beandetail.html?custCode=13800000000&vnoCode=V01"));
    }
}
