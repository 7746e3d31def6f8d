package com.evmelio.android.wowifi.ui.startpage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start screen's branches beyond a fresh install, the guide pages and the splash-ad page. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {

    private final Application app = TestSupport.device();

    private Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Activity start() {
        return open(ActivityStart.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aReturningUserWithoutInternetTriesTheSavedLoginThenGetsTheWifiTab() throws Exception {
        PreferenceHelper.saveVersionCode(app, DeviceUtil.getVersionCode(app));
        PreferenceHelper.putString(app, "loginAccount", "13800000000");
        PreferenceHelper.putString(app, "loginPassword", "secret");

        Activity start = start();
        for (int i = 0; i < 1500 && ShadowToast.getTextOfLatestToast() == null; i++) TestSupport.idle(100); // the request fails on a worker thread

        assertEquals("无网络,请检查网络", ShadowToast.getTextOfLatestToast());
        Intent next = TestSupport.nextScreen(start);
        assertEquals(ActivityMainTab.class.getName(), screen(next));
        assertEquals(2, next.getIntExtra("current", -1));
    }

    @Test
    public void aDeniedStoragePermissionForgetsTheLoginAndOpensTheMainTab() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceHelper.putString(app, "custCode", "13800000000");
        Activity start = start();
        TestSupport.nextScreen(start); // the system's permission screen

        start.onRequestPermissionsResult(1, shadowOf(start).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("已拒绝我的wifi获取读写权限", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceHelper.getString(app, "custCode"));
        assertEquals(ActivityMainTab.class.getName(), screen(TestSupport.nextScreen(start)));
    }

    @Test
    public void aNotificationButtonOfARunningAppReachesTheMainScreenWithItsAction() throws Exception {
        ((BaseApplication) app).setExiting(true);

        Intent next = TestSupport.nextScreen(open(ActivityStart.class, new Intent(app, ActivityStart.class).putExtra("action", "recharge")));

        assertEquals(ActivityMainTab.class.getName(), screen(next));
        assertEquals("recharge", next.getStringExtra("action"));
    }

    @Test
    public void swipingToTheLastGuidePageAndTappingItOpensTheWifiTab() throws Exception {
        Activity guide = open(ActivityGuide.class, new Intent(app, ActivityGuide.class).putExtra("isNetWorkFlag", false));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);

        pager.setCurrentItem(4);
        assertTrue(guide.findViewById(R.id.guide_indicator_5).isEnabled());
        assertFalse(guide.findViewById(R.id.guide_indicator_1).isEnabled());
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ActivityMainTab.class.getName(), screen(next));
        assertEquals(2, next.getIntExtra("current", -1));
    }

    @Test
    public void theSplashPageWithoutAnAdMovesOnToTheMainTab() throws Exception {
        Activity splash = open(ActivityWebview.class, new Intent(app, ActivityWebview.class));

        assertEquals(ActivityMainTab.class.getName(), screen(TestSupport.nextScreen(splash)));
        assertTrue(splash.isFinishing());
    }
}
