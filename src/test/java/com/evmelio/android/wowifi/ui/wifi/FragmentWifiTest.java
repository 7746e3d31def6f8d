/*
 * Opens the main screen on its Wi-Fi tab in prepared network and login states, and reads the
 * fragment's texts as the user sees them. Network state is set through Robolectric's shadows
 * before open, because the fragment reads it as it starts; later changes reach it through a
 * connectivity broadcast or through server replies handed to visitSuccess. The controller is kept
 * so that a test can pause and resume the tab around the auth page, as when that page covers it.
 * Each test starts from a fresh device.
 */
package com.evmelio.android.wowifi.ui.wifi;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.*;
import android.net.wifi.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/** Tab 2: the Wi-Fi state, the probe and the portal login behind it, the plan expiry and the pay button. */
@RunWith(RobolectricTestRunner.class)
public class FragmentWifiTest {
    /**
     * Kept, not just its activity, so that tests can drive the tab's lifecycle.
     */
    private ActivityController<ActivityMainTab> controller;
    private ActivityMainTab tab;
    private FragmentWifi wifi;

    /** Opens the tab as ActivityStart does behind the portal (current=2). */
    private void open(Application app) throws Exception {
        controller = Hotspot.mainTab(new Intent(app, ActivityMainTab.class).putExtra("current", 2));
        tab = controller.get();
        // The tab's own Wi-Fi fragment, whose view text() reads.
        wifi = tab.wifiFragment;
    }

    private String text() {
        return texts(wifi.getView());
    }

    @Test
    public void wifiOffOffersTheSettingsAndMobileDataIsNamed() throws Exception {
        Application app = device();
        app.getSystemService(WifiManager.class).setWifiEnabled(false);
        // Wi-Fi is off but a mobile network is connected, so the tab offers the Wi-Fi settings.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        open(app);
        assertTrue(text().contains("WIFI未开启 >\n开启WIFI"));
        wifi.getView().findViewById(R.id.btn_open_wifi_wlan).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(tab).getNextStartedActivity().getAction());

        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        // The broadcast makes the fragment re-read the network state; idling the main looper runs
        // the queued receiver before the check.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text().contains("移动数据上网中"));
    }

    @Test
    public void behindThePortalTheTabOpensTheLoginWhichPassesAndTheTabShowsOnlineWithThePlansEnd() throws Exception {
        Application app = Hotspot.join();
        Hotspot.login(USER);
        ActivityAuthProcess.sAuthPageActive = true; // the tab has not yet opened an auth page in this process
        open(app);

        // The probe was redirected on the hotspot, so the tab started the auth page with the
        // hotspot's SSID and BSSID.
        Intent login = nextScreen(tab); // the probe was redirected and the stand-in knows the SSID
        assertEquals(ActivityAuthProcess.class.getName(), login.getComponent().getClassName());
        assertEquals(Hotspot.SSID, login.getStringExtra("ssid"));
        assertEquals(Hotspot.BSSID, login.getStringExtra("bssid"));
        // Pausing the tab while the auth page runs, then resuming it, makes the fragment refresh
        // as it would on returning from that page.
        controller.pause();
        ActivityAuthProcess auth = Robolectric.buildActivity(ActivityAuthProcess.class, login).setup().get();
        await(() -> texts(auth).contains("上网认证：\n通过"));
        await(auth::isFinishing);

        controller.resume();
        await(() -> text().contains("已成功上网!"));
        // The account's plan runs twelve months and ends the day before; without a 29 February
        // ahead, that is 365 − 1 = 364 days.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.now().plusMonths(12).minusDays(1));
        await(() -> ((TextView) wifi.getView().findViewById(R.id.tv_endtime)).getText().toString().equals(String.valueOf(days)));
        // The end-time row stays hidden while the plan is far from its end.
        assertEquals(View.GONE, wifi.getView().findViewById(R.id.ll_endtime).getVisibility()); // far from its end
    }

    @Test
    public void aPlanNearItsEndOffersToPayAndNoPlanAsksToPay() throws Exception {
        Application app = Hotspot.join();
        Hotspot.activated();
        open(app);
        // A newly activated account has no package, so the tab asks the user to pay.
        await(() -> text().contains("您没有可用的WiFi套餐，请去缴费！\n立即缴费")); // the stand-in: no live package

        // Plans here last whole months; the last days of one are handed in as the server would send them.
        for (int days : new int[] {7, 0}) {
            // The expiry date is the given number of days ahead at 86400000 ms a day, formatted as
            // the reply carries it; 7 gives the date a week from now.
            String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
            // The reply is handed to the fragment as if it came from its expiry query.
            wifi.visitSuccess(json("{'head':{'retflag':'0'},'body':{'expTime':'" + day + "'}}"), 1);
            // Seven days left shows a countdown with a pay button, and zero shows that the plan
            // ends today.
            assertTrue(text().contains(days == 7 ? "您的WIFI\n还有\n7\n天到期\n立即缴费" : "您的WIFI\n将于\n今\n天到期"));
        }
    }

    @Test
    public void payNeedsALoginAndFactoryWifiThenTheOperatorsModePicksTheRechargeScreen() throws Exception {
        Application app = device();
        open(app);
        View pay = wifi.getView().findViewById(R.id.btn_money);
        pay.performClick();
        // With no custCode saved, paying first asks the user to log in.
        assertTrue(dialog().contains("去登录"));

        PreferenceHelper.putString(app, "custCode", "C1");
        // APP means no operator yet, so paying asks the user to connect to the factory Wi-Fi
        // first.
        PreferenceHelper.putString(app, "vnoCode", "APP");
        pay.performClick();
        Dialog factory = ShadowDialog.getLatestDialog();
        assertTrue(dialog().contains("请先连接工厂Wi-Fi后，再进行缴费"));
        press("取消");
        assertFalse(factory.isShowing());

        PreferenceHelper.putString(app, "vnoCode", "V01");
        // With operator V01 the fragment queries the operator's record and opens the contact page.
        pay.performClick();
        Intent recharge = nextScreen(tab);
        assertEquals(ActivityContactRecharge.class.getName(), recharge.getComponent().getClassName());
        // The operator's reply travels to the contact page as a serializable extra, and the
        // manager field shows it arrived intact.
        assertEquals("王经理", ((QryVnoInfoBean) recharge.getSerializableExtra("qryVnoInfoBean")).body.Manager);
    }
}
