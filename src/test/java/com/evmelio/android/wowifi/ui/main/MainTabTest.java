package com.evmelio.android.wowifi.ui.main;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.find.FragmentFind;
import com.evmelio.android.wowifi.ui.find.FragmentVideo;
import com.evmelio.android.wowifi.ui.index.FragmentIndex;
import com.evmelio.android.wowifi.ui.main.xuanfuwindow.FloatPanel;
import com.evmelio.android.wowifi.ui.my.FragmentMy;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.wifi.FragmentWifi;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The main screen: its tabs, the extras its callers hand it, its shortcuts and floating helper. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    private final Application app = device();
    private ActivityController<ActivityMainTab> controller;

    private ActivityMainTab open(Intent intent) {
        controller = Robolectric.buildActivity(ActivityMainTab.class, intent).setup();
        return controller.get();
    }

    private ActivityMainTab open() {
        return open(new Intent(app, ActivityMainTab.class).putExtra("current", 2));
    }

    private static Class<?> shown(ActivityMainTab tab) throws Exception {
        idle(200);
        return tab.getSupportFragmentManager().findFragmentById(R.id.real_tabcontent).getClass();
    }

    @Test
    public void opensOnTheTabAskedForAndPostsItsShortcutNotification() throws Exception {
        ActivityMainTab tab = open();

        assertEquals(FragmentWifi.class, shown(tab));
        assertFalse(tab.findViewById(R.id.btn_tab_wifi).isEnabled());
        Notification shortcuts = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertTrue((shortcuts.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(DeviceUtil.getVersionCode(app), PreferenceHelper.getSavedVersionCode(app));
    }

    @Test
    public void theRecommendAndVideoTabsAskAGuestToLogIn() throws Exception {
        ActivityMainTab tab = open();

        tab.findViewById(R.id.btn_tab_task_module).performClick();
        assertTrue(dialog().startsWith(app.getString(R.string.login_alert)));
        press("取消");
        tab.findViewById(R.id.btn_tab_recommend).performClick();
        press("去登录");

        assertEquals(FragmentWifi.class, shown(tab));
        assertEquals(ActivityLogin.class.getName(), next(tab));
    }

    @Test
    public void eachTabShowsItsScreenToALoggedInUserAndEachTapIsCounted() throws Exception {
        ActivityMainTab tab = open();
        PreferenceHelper.putString(app, "custCode", "13800000000");
        int[] buttons = {R.id.btn_tab_home, R.id.btn_tab_recommend, R.id.btn_tab_task_module, R.id.btn_tab_personal_module};
        Class<?>[] screens = {FragmentFind.class, FragmentIndex.class, FragmentVideo.class, FragmentMy.class};
        for (int i = 0; i < buttons.length; i++) {
            tab.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], shown(tab));
        }

        tab.findViewById(R.id.btn_tab_wifi).performClick(); // asks for the location permission first
        tab.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("您没有开启定位权限", toast());
        assertEquals(FragmentWifi.class, shown(tab));
        assertEquals(5, ((BaseApplication) app).getDaoSession().getUserStatisticsDao().count());
    }

    @Test
    public void theExtrasOfTheNotificationAndTheLogoutDialogAreActedOn() throws Exception {
        ActivityMainTab tab = open(new Intent(app, ActivityMainTab.class));
        Intent base = new Intent(app, ActivityMainTab.class);

        controller.newIntent(new Intent(base).putExtra("action", "login"));
        assertEquals(ActivityLogin.class.getName(), next(tab));
        controller.newIntent(new Intent(base).putExtra("action", "sign"));
        assertEquals(app.getString(R.string.yet_open), toast());
        controller.newIntent(new Intent(base).putExtra("activity", "close"));
        assertEquals(FragmentMy.class, shown(tab));
    }

    @Test
    public void theRechargeShortcutAsksTheServerOrSendsAppUsersToTheWifiTab() throws Exception {
        ActivityMainTab tab = open(new Intent(app, ActivityMainTab.class).putExtra("current", 4));
        Intent recharge = new Intent(app, ActivityMainTab.class).putExtra("action", "recharge");
        PreferenceHelper.putString(app, "vnoCode", "V001");
        controller.newIntent(new Intent(recharge));
        await(() -> toast() != null); // the request fails on a worker thread
        assertEquals(NO_NET, toast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        PreferenceHelper.putString(app, "vnoCode", "APP");
        controller.newIntent(recharge);
        assertTrue(dialog().contains("请先连接工厂Wi-Fi后，再进行缴费"));
        press("确定");
        assertEquals(FragmentWifi.class, shown(tab));
        // the qryVnoInfo reply, as the http layer hands it on
        tab.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{\"BusinessMode\":\"B06\"}}", 1);
        Intent contact = shadowOf(tab).getNextStartedActivity();
        assertEquals(ActivityContactRecharge.class.getName(), contact.getComponent().getClassName());
        assertTrue(contact.hasExtra("qryVnoInfoBean"));
        tab.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{\"BusinessMode\":\"B01\"}}", 1);
        assertEquals(MainActivity.class.getName(), next(tab));
        tab.visitSuccess("{\"head\":{\"retflag\":\"WBOSS-00-0001\",\"reason\":\"x\"}}", 1);
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void tappingTheFloatingHelperOpensTheHelpPage() throws Exception {
        ActivityMainTab tab = open();
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(tab.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof FloatPanel) v.performClick();
        }

        Activity page = TestSupport.open(shadowOf(tab).getNextStartedActivity());
        WebView web = (WebView) page.findViewById(R.id.yy_live);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/portal/app/float.html"));
    }
}
