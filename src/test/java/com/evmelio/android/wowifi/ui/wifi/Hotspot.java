package com.evmelio.android.wowifi.ui.wifi;

import static android.net.ConnectivityManager.TYPE_WIFI;
import static com.evmelio.android.wowifi.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;

/** The operator's hotspot (the stand-in's gateway) as a user meets it: joining, an account, its portal login. */
public final class Hotspot {
    public static final String SSID = "wo.chengdong", BSSID = "06:1a:2b:3c:4d:5e";

    private Hotspot() {
    }

    /** The device joins the hotspot: Wi-Fi is on, the host reports its SSID and BSSID, and Wi-Fi carries the traffic. */
    public static Application join() {
        Application app = device();
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(SSID);
        shadowOf(info).setBSSID(BSSID);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return app;
    }

    /** Registers a new number with the demo account's password; returns it. */
    public static String register() throws Exception {
        return TestSupport.register(USER_PASSWORD);
    }

    /** Logs the number in (its password is the demo account's). */
    public static void login(String phone) throws Exception {
        TestSupport.login(phone, USER_PASSWORD);
    }

    /** The auth page as the Wi-Fi tab opens it for this hotspot; it runs its flow at once. */
    public static ActivityAuthProcess authPage() {
        return Robolectric.buildActivity(ActivityAuthProcess.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAuthProcess.class)
                .putExtra("ssid", SSID).putExtra("bssid", BSSID)).setup().get();
    }

    /**
     * A new account on the hotspot: registered, logged in ("APP"), and taken through the auth page, which
     * activates it on the hotspot's operator; with no package yet, the portal login ends at 套餐已到期.
     */
    public static String activated() throws Exception {
        String phone = register();
        login(phone);
        ActivityAuthProcess auth = authPage();
        await(() -> texts(auth).contains("去充值\n套餐已到期"));
        return phone;
    }

    /** Opens the main screen; it offers the stand-in's newer version at once, and the user puts it off. */
    public static ActivityController<ActivityMainTab> mainTab(Intent intent) throws Exception {
        ActivityController<ActivityMainTab> controller = Robolectric.buildActivity(ActivityMainTab.class, intent).setup();
        Dialog[] offer = {null};
        await(() -> (offer[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && texts(d.getWindow().getDecorView()).contains("发现新版本")).findFirst().orElse(null)) != null);
        ArrayList<View> later = new ArrayList<>();
        offer[0].getWindow().getDecorView().findViewsWithText(later, "以后再说", View.FIND_VIEWS_WITH_TEXT);
        later.get(0).performClick();
        return controller;
    }

    /** The demo user logs in and passes the portal on the auth page: the device is online. */
    public static Application online() throws Exception {
        Application app = join();
        login(USER);
        ActivityAuthProcess auth = authPage();
        await(auth::isFinishing);
        drain();
        return app;
    }
}
