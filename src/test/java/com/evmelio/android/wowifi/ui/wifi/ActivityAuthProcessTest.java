/*
 * Puts the device on the operator's hotspot, logs an account in, and opens the portal auth page,
 * which runs its whole flow against the server's gateway as soon as it is created. Each test waits
 * for the page's status texts, then taps the page's portal button or a dialog button. The outcome
 * is read from the preferences the page writes, the next activity it starts, and whether it
 * finishes. The static sAuthPageActive flag is shared by every auth page in the process, so the
 * test that leaves the page checks that it is cleared.
 */
package com.evmelio.android.wowifi.ui.wifi;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityUpdateDeviceNumber;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The portal login page the Wi-Fi tab opens on a blocked operator SSID, against the stand-in's gateway. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAuthProcessTest {

    @Test
    public void aNewAccountIsActivatedReadsTheRedirectAndWithoutAPackageIsSentToRecharge() throws Exception {
        Application app = Hotspot.join();
        Hotspot.login(Hotspot.register()); // a new account, of no operator yet
        // A freshly registered account logs in under the placeholder operator code APP, until
        // activation replaces it.
        assertEquals("APP", PreferenceHelper.getString2(app, "vnoCode"));

        ActivityAuthProcess auth = Hotspot.authPage();
        // Without a package the flow stops at an expired plan with a recharge button; waiting for
        // that text means the whole flow has run.
        await(() -> texts(auth).contains("去充值\n套餐已到期"));
        assertTrue(texts(auth).startsWith(Hotspot.SSID + "\n获取账号：\n通过\n"));
        // The page's activation step rewrites vnoCode to the hotspot's operator.
        assertEquals("V01", PreferenceHelper.getString2(app, "vnoCode")); // the hotspot's operator
        // These values are parsed from the gateway's redirect URL during the probe and saved for
        // the portal login.
        assertEquals("127.0.0.1", PreferenceHelper.getString2(app, "ip")); // the gateway's redirect, as read
        assertEquals("198.51.100.1", PreferenceHelper.getString2(app, "ac_ip"));
        assertEquals("06:1A:2B:3C:4D:5E", PreferenceHelper.getString2(app, "ap_mac"));
        assertEquals("02:00:7F:00:00:01", PreferenceHelper.getString2(app, "mac"));

        // With no package the portal button leads to recharge, and for an operator that sells
        // through its manager, recharge is the contact page.
        auth.findViewById(R.id.activity_auth_process_portal_auth_btn).performClick();
        assertEquals(ActivityContactRecharge.class.getName(), nextScreen(auth).getComponent().getClassName());
    }

    @Test
    public void aPasswordChangedElsewhereLeadsToSupportAndBackLeaves() throws Exception {
        Application app = Hotspot.join();
        Hotspot.login(USER);
        // Replacing the stored encrypted password makes the portal login fail with a wrong
        // password, while the app still thinks it is logged in.
        PreferenceHelper.putString(app, "password", TripleDesCipher.encrypt("changed1")); // changed on another phone since

        ActivityAuthProcess auth = Hotspot.authPage();
        await(() -> texts(auth).contains("上网认证：\n请联系客服\n密码错误"));
        auth.findViewById(R.id.activity_auth_process_portal_auth_btn).performClick();
        // In this state the portal button dials the support number instead of retrying.
        assertEquals("tel:4000000000", shadowOf(auth).getNextStartedActivity().getDataString());

        auth.findViewById(R.id.titlebar_left_box).performClick();
        assertTrue(auth.isFinishing());
        // Leaving with back sets a false result for the screen that opened the page, and clears
        // the shared flag.
        assertFalse(shadowOf(auth).getResultIntent().getBooleanExtra("result", true));
        assertFalse(ActivityAuthProcess.sAuthPageActive);
    }

    @Test
    public void anAccountFirstUsedOnAnotherPhoneIsSentToUnbind() throws Exception {
        Application app = Hotspot.join();
        Hotspot.login(Hotspot.register());
        // Another phone on the hotspot logged in at the portal with this account first.
        PortalAuthHelper other = new PortalAuthHelper(app);
        // A second helper on the same app stands for another phone: its redirect carries a
        // different user IP and MAC, so the server binds the account to that device first.
        other.setApiClient(new BaseNewHttpVisit(app));
        other.handleRedirectUrl("http://198.51.100.1/portal/login.html?wlanuserip=127.0.0.2&wlanacip=198.51.100.1"
                + "&wlanacname=ChengDong-AC01&wlanapmac=06:1A:2B:3C:4D:5E&wlanusermac=02:00:7F:00:00:02&ssid=" + Hotspot.SSID);
        // settle lets that login complete before this phone's page asks the server.
        settle();

        ActivityAuthProcess auth = Hotspot.authPage();
        await(() -> texts(auth).contains("请使用原有终端登录"));
        // press taps the shown dialog's button that carries that text.
        press("去解绑");
        assertEquals(ActivityUpdateDeviceNumber.class.getName(), next(auth));
    }

    @Test
    public void aSpeedLimitedPassClosesThePageAndTheWifiTabOffersToSpeedUp() throws Exception {
        // The main tab is opened first, so it is the one that shows the speed-up offer once the
        // auth page closes.
        ActivityMainTab tab = Hotspot.mainTab(new Intent(Hotspot.join(), ActivityMainTab.class).putExtra("current", 2)).get();
        ActivityAuthProcess auth = Hotspot.authPage();
        // Waiting for the page's own flow to end keeps its replies from racing the reply handed in
        // below.
        await(() -> texts(auth).contains("账号不存在")); // no one is logged in
        // The stand-in limits the speed only in a package's last week, which its whole-month packages don't reach
        // in a test run: that pass is handed in as the login server would send it.
        auth.visitSuccess(json("{'error':'0','res':{'isSpeedLimit':'T','action':''}}"), 0);
        await(auth::isFinishing);
        // The offer is found by its top-up view rather than by its text, and tapping it starts the
        // pay-cost hub.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.im_top_up) != null) shown.findViewById(R.id.im_top_up).performClick();
        }
        assertEquals(MainActivity.class.getName(), next(tab));
    }
}
