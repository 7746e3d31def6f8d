/*
 * Checks tab 1 of the main screen. After login, the WebView loads the user's portal page for the
 * account's operator. With no active network, pausing and resuming shows the error panel instead
 * of the page. With the network back, the refresh button hides the panel and reloads the page
 * once.
 */
package com.evmelio.android.wowifi.ui.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.wifi.Hotspot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tab 1 ("发现"): the logged-in user's bean portal page on the operator's site. */
@RunWith(RobolectricTestRunner.class)
public class FragmentIndexTest {

    @Test
    public void theTabLoadsTheUsersPortalPageAndOfflineShowsTheErrorPanelUntilARefresh() throws Exception {
        Application app = Hotspot.join();
        Hotspot.login(TestSupport.USER); // the stand-in gives the account's operator, V01
        ActivityController<ActivityMainTab> controller = Hotspot.mainTab(new Intent(app, ActivityMainTab.class));
        ActivityMainTab tab = controller.get();
        // btn_tab_recommend shows this tab.
        tab.findViewById(R.id.btn_tab_recommend).performClick();
        TestSupport.idle(300);
        WebView web = tab.findViewById(R.id.index_progresswebview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the account, its operator V01 and the device type.
        assertTrue(url, url.endsWith("/portal/app/kidneybeans/index.html?custCode=13800000000&&vnoCode=V01&&deviceType=Android"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is kept so it can be restored before the refresh.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the next load attempt shows the error panel.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.pause().resume(); // the page is loaded again each time the tab comes back
        assertTrue(tab.findViewById(R.id.ll_web_view_err).isShown());
        assertFalse(web.isShown());

        shadowOf(cm).setActiveNetworkInfo(online);
        tab.findViewById(R.id.bt_refresh_webview).performClick();
        assertFalse(tab.findViewById(R.id.ll_web_view_err).isShown());
        // The refresh reloads the WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
