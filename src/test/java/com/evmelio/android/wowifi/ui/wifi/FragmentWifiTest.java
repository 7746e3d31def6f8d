package com.evmelio.android.wowifi.ui.wifi;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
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

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Tab 2: the Wi-Fi state, the probe and portal check behind it, the plan expiry and the pay button. */
@RunWith(RobolectricTestRunner.class)
public class FragmentWifiTest {
    private Application app;
    private ActivityMainTab tab;
    private FragmentWifi wifi;

    /** Opens the tab as ActivityStart does (current=2), on a device joined to the SSID wo.test. */
    private void open(boolean wifiOn, int network) throws Exception {
        app = device();
        WifiManager manager = app.getSystemService(WifiManager.class);
        manager.setWifiEnabled(wifiOn);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("wo.test");
        shadowOf(info).setBSSID("00:11:22:33:44:55");
        shadowOf(manager).setConnectionInfo(info);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
        tab = TestSupport.open(new Intent(app, ActivityMainTab.class).putExtra("current", 2));
        wifi = tab.wifiFragment;
    }

    private String text() {
        return texts(wifi.getView());
    }

    @Test
    public void wifiOffOffersTheSettingsAndMobileDataIsNamed() throws Exception {
        open(false, TYPE_MOBILE);
        assertTrue(text().contains("WIFI未开启 >\n开启WIFI"));
        wifi.getView().findViewById(R.id.btn_open_wifi_wlan).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(tab).getNextStartedActivity().getAction());

        app.getSystemService(WifiManager.class).setWifiEnabled(true);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text().contains("移动数据上网中"));
    }

    @Test
    public void onlyAKeptAliveProbeAnswerIsOnline() {
        InternetChecker checker = new InternetChecker(device());
        checker.showLoading = false;
        StringBuilder said = new StringBuilder();
        checker.setListener(new InternetChecker.InternetCheckListener() {
            public void onInternetConnected() { said.append("online "); }
            public void onInternetBlocked() { said.append("blocked "); }
        });
        InternetCheckResponseHandler answer = new InternetCheckResponseHandler(checker);
        answer.onSuccess(200, new Header[] {new BasicHeader("Connection", "keep-alive")}, new byte[0]);
        answer.onSuccess(200, new Header[] {new BasicHeader("Connection", "close")}, new byte[0]);
        answer.onFailure(302, new Header[] {new BasicHeader("Location", "http://portal.example/")}, null, null);
        assertEquals("online blocked blocked ", said.toString());
    }

    @Test
    public void aBlockedWifiIsCheckedWithTheServerAndAPortalSsidOpensTheLogin() throws Exception {
        ActivityAuthProcess.sAuthPageActive = true;
        open(true, TYPE_WIFI);
        PreferenceHelper.putString(app, "custCode", "C1");
        await(() -> text().contains("点我上网"));
        assertTrue(text().contains("wo.test >\n点我上网"));
        assertEquals(NO_NET, toast());

        wifi.visitSuccess("{'head':{'retflag':'0'}}", 0);
        Intent login = shadowOf(tab).getNextStartedActivity();
        assertEquals(ActivityAuthProcess.class.getName(), login.getComponent().getClassName());
        assertEquals("wo.test", login.getStringExtra("ssid"));
        assertEquals("00:11:22:33:44:55", login.getStringExtra("bssid"));
    }

    private String plan(String retflag, int days) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
        wifi.visitSuccess("{'head':{'retflag':'" + retflag + "'},'body':{'expTime':'" + day + "'}}", 1);
        return text();
    }

    @Test
    public void thePlanCountdownAndPayButtonShowOnlyNearTheEnd() throws Exception {
        open(true, TYPE_MOBILE);
        assertTrue(plan("0", 7).contains("您的WIFI\n还有\n7\n天到期\n立即缴费"));
        assertFalse(plan("0", 5).contains("天到期"));
        assertTrue(plan("0", 0).contains("您的WIFI\n将于\n今\n天到期"));
        assertTrue(plan("WBOSS-01-0016", 0).contains("您没有可用的WiFi套餐，请去缴费！\n立即缴费"));
    }

    @Test
    public void payNeedsALoginAndFactoryWifiThenTheServerPicksTheRechargeScreen() throws Exception {
        open(true, TYPE_MOBILE);
        View pay = wifi.getView().findViewById(R.id.btn_money);
        pay.performClick();
        assertTrue(dialog().contains("去登录"));

        PreferenceHelper.putString(app, "custCode", "C1");
        PreferenceHelper.putString(app, "vnoCode", "APP");
        pay.performClick();
        Dialog factory = ShadowDialog.getLatestDialog();
        assertTrue(dialog().contains("请先连接工厂Wi-Fi后，再进行缴费"));
        press("取消");
        assertFalse(factory.isShowing());

        PreferenceHelper.putString(app, "vnoCode", "V1");
        ShadowToast.reset();
        pay.performClick();
        await(() -> toast() != null);
        assertEquals(NO_NET, toast());
        wifi.visitSuccess("{'head':{'retflag':'0'},'body':{'BusinessMode':'B06'}}", 2);
        Intent recharge = shadowOf(tab).getNextStartedActivity();
        assertEquals(ActivityContactRecharge.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.hasExtra("qryVnoInfoBean"));
    }
}
