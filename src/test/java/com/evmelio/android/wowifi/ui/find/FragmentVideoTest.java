package com.evmelio.android.wowifi.ui.find;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tab 3 ("视频"): asks the portal for a token and opens the video site with it. */
@RunWith(RobolectricTestRunner.class)
public class FragmentVideoTest {

    @Test
    public void theVideoTabShowsTheErrorPanelWhenTheTokenRequestFailsAndOpensTheSiteWithAToken() throws Exception {
        Application app = TestSupport.device();
        PreferenceHelper.putString(app, "custCode", "13800000000");
        ActivityMainTab tab = TestSupport.open(new Intent(app, ActivityMainTab.class));
        tab.findViewById(R.id.btn_tab_task_module).performClick();
        TestSupport.idle(300);
        View panel = tab.findViewById(R.id.ll_web_view_err);
        WebView web = tab.findViewById(R.id.fragment_video_webview);
        TestSupport.await(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, web.getVisibility());

        // The portal's reply, as the HTTP layer hands it on.
        tab.videoFragment.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{\"token\":\"T0K\"}}", 9999);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("http://video.provider.example/?dop_origin_sp=PAYTEST&dop_origin_id=13800000000&dop_origin_key=T0K",
                shadowOf(web).getLastLoadedUrl());
        tab.videoFragment.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{}}", 9999);
        assertEquals("http://video.provider.example", shadowOf(web).getLastLoadedUrl());
    }
}
