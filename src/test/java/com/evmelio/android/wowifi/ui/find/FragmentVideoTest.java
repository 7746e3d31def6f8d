/*
 * Opens the video tab on the main screen and checks the URL its WebView loads. For the logged-in
 * account, the operator's token is added to the site URL, and the same URL loads again after pause
 * and resume. A number the operator has no token for gets the bare site. The account number is
 * read from preferences on each resume, which is why changing custCode and then resuming changes
 * the URL.
 */
package com.evmelio.android.wowifi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.wifi.Hotspot;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tab 3 ("视频"): asks the operator for the account's token and opens the video site with it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentVideoTest {

    @Test
    public void theVideoTabOpensTheSiteWithTheAccountsTokenAndANumberTheOperatorLacksGetsTheBareSite() throws Exception {
        Application app = Hotspot.join();
        Hotspot.login(TestSupport.USER);
        ActivityController<ActivityMainTab> controller = Hotspot.mainTab(new Intent(app, ActivityMainTab.class));
        // btn_tab_task_module is the button that shows the video tab.
        controller.get().findViewById(R.id.btn_tab_task_module).performClick();
        TestSupport.idle(300);
        WebView web = controller.get().findViewById(R.id.fragment_video_webview);
        TestSupport.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        String site = shadowOf(web).getLastLoadedUrl();
        // The key is checked only as hex digits, not as a fixed value.
        assertTrue(site, site.matches("http://video\\.provider\\.example/\\?dop_origin_sp=PAYTEST&dop_origin_id=13800000000"
                + "&dop_origin_key=[0-9a-f]+"));

        controller.pause().resume(); // the token is asked for again: the account keeps its token
        TestSupport.idle(300);
        TestSupport.settle();
        // After pause and resume, the URL must match the first one exactly.
        assertEquals(site, shadowOf(web).getLastLoadedUrl());

        PreferenceHelper.putString(app, "custCode", "13900000000");
        controller.pause().resume();
        TestSupport.await(() -> "http://video.provider.example".equals(shadowOf(web).getLastLoadedUrl()));
    }
}
