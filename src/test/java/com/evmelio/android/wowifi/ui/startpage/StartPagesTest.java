/*
 * Starts the app through its launcher intent in prepared states and checks where the start screen
 * sends it next. Preferences, permissions, the network and the Android id are set before start(),
 * because the start screen reads them as it is created. nextScreen returns the intent a screen
 * started, and screen() reduces that intent to a class name for the assertions. The last test
 * drives the guide screen on its own, paging to its last page and tapping it.
 */
package com.evmelio.android.wowifi.ui.startpage;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.find.FragmentFind;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.ui.wifi.Hotspot;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start screen's branches beyond a fresh install (behind the portal, online, a returning user), and the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class StartPagesTest {

    /**
     * JUnit makes a new instance of the class for each test, so this initializer gives every test
     * a freshly set-up device.
     */
    private final Application app = device();

    /**
     * The launcher intent resolves the app's main activity, so these tests also check the
     * manifest's wiring to the start screen.
     */
    private Activity start() throws Exception {
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void aReturningUserBehindThePortalIsLoggedInAgainAndGetsTheWifiTab() throws Exception {
        // Saving the running version code marks this version as already seen, so the start skips
        // the guide; the Android-id test saves none and does land on the guide.
        PreferenceHelper.saveVersionCode(app, DeviceUtil.getVersionCode(app));
        PreferenceHelper.putString(app, "loginAccount", USER);
        // The password is stored encrypted, as the app stores it, because the start decrypts it to
        // log the user in again.
        PreferenceHelper.putString(app, "loginPassword", TripleDesCipher.encrypt(USER_PASSWORD));

        Intent next = nextScreen(start());

        assertEquals(ActivityMainTab.class.getName(), screen(next));
        // current selects the main screen's tab; 2 is the Wi-Fi tab.
        assertEquals(2, next.getIntExtra("current", -1));
        // custCode and vnoCode are written from the login reply, which shows that the start really
        // logged in again instead of reusing old values.
        assertEquals(USER, PreferenceHelper.getString(app, "custCode")); // saved from the stand-in's login reply
        assertEquals("V01", PreferenceHelper.getString(app, "vnoCode"));
    }

    @Test
    public void onlineTheStartShowsTheSplashPageAndThenTheFindTab() throws Exception {
        Hotspot.online();
        PreferenceHelper.saveVersionCode(app, DeviceUtil.getVersionCode(app));
        ActivityMainTab.authPassed = true; // its value in a new process

        Intent splash = nextScreen(start());
        assertEquals(ActivityWebview.class.getName(), screen(splash));
        // The page finishes itself and starts the main tab, and Hotspot.mainTab dismisses the
        // update offer that the tab shows.
        Activity page = open(splash); // the ad stand-in has no ad, so the page moves on
        ActivityMainTab tab = Hotspot.mainTab(nextScreen(page)).get();

        assertTrue(page.isFinishing());
        assertTrue(tab.getSupportFragmentManager().findFragmentById(R.id.real_tabcontent) instanceof FragmentFind);
    }

    @Test
    public void aDeniedStoragePermissionForgetsTheLoginAndOpensTheMainTab() throws Exception {
        // With both storage permissions denied, the start requests them, and the shadow records
        // that request as a started activity.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PreferenceHelper.putString(app, "custCode", "13800000000");
        Activity start = start();
        // Consuming that intent here means the later nextScreen sees the main tab rather than the
        // permission screen.
        nextScreen(start); // the system's permission screen

        start.onRequestPermissionsResult(1, shadowOf(start).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertEquals("已拒绝我的wifi获取读写权限", toast());
        // Denial clears the saved custCode, so a stored login does not outlive the refusal.
        assertEquals("", PreferenceHelper.getString(app, "custCode"));
        assertEquals(ActivityMainTab.class.getName(), screen(nextScreen(start)));
    }

    @Test
    public void anInterruptedPermissionRequestCountsAsADenial() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity start = start();
        nextScreen(start); // the system's permission screen

        // Empty arrays are what an interrupted request delivers; the start must treat them as a
        // denial and not index into an empty results array.
        start.onRequestPermissionsResult(1, new String[0], new int[0]);

        assertEquals("已拒绝我的wifi获取读写权限", toast());
        assertEquals(ActivityMainTab.class.getName(), screen(nextScreen(start)));
    }

    @Test
    public void aDeviceWithoutAnAndroidIdStillStartsAndWritesNoEmptyId() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null);

        // No version code is saved in this test, so even without an Android id the start goes on
        // to the guide pages.
        assertEquals(ActivityGuide.class.getName(), screen(nextScreen(start())));
        // No id file is written when the device reports no id, so later starts are not tied to an
        // empty identifier.
        assertFalse(new File(app.getFilesDir(), "WBOSS-WOWIFI-UUID").exists());
    }

    @Test
    public void aNotificationButtonOfARunningAppReachesTheMainScreenWithItsAction() throws Exception {
        ((BaseApplication) app).setExiting(true);

        // A notification opens the start screen directly, with an action extra; with the
        // application's exiting flag set, the start forwards straight to the main tab and passes
        // that action along.
        Intent next = nextScreen(open(new Intent(app, ActivityStart.class).putExtra("action", "recharge")));

        assertEquals(ActivityMainTab.class.getName(), screen(next));
        assertEquals("recharge", next.getStringExtra("action"));
    }

    @Test
    public void swipingToTheLastGuidePageAndTappingItOpensTheWifiTab() throws Exception {
        Activity guide = open(new Intent(app, ActivityGuide.class).putExtra("isNetWorkFlag", false));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);

        // Item 4 is the fifth and last page; the indicators follow the pager, so the fifth is
        // enabled and the first is not.
        pager.setCurrentItem(4);
        assertTrue(guide.findViewById(R.id.guide_indicator_5).isEnabled());
        assertFalse(guide.findViewById(R.id.guide_indicator_1).isEnabled());
        // The pager's children are the pages it keeps laid out, and only the last page has a click
        // listener, so this taps it without knowing its view id.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) pager.getChildAt(i).performClick();
        }

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(ActivityMainTab.class.getName(), screen(next));
        assertEquals(2, next.getIntExtra("current", -1));
    }
}
