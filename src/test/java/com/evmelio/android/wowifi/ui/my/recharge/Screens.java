package com.evmelio.android.wowifi.ui.my.recharge;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.WifiActiveServiceBodyBean;
import com.evmelio.android.wowifi.util.HttpUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


/** A user of the recharge and pay-cost screens: gets an account through the app, opens screens, taps and types. */
public final class Screens {
    public static final String PASSWORD = "wowifi123";
    /** Operator SSIDs of the server stand-in's data file (V01 sells through its manager, V02 through the pay-cost hub). */
    public static final String SSID_V01 = "wo.chengdong", SSID_V02 = "wo.chengxi";

    private Screens() {
    }

    /** Logs the account in on a device that starts afresh; the app keeps what the stand-in answers. */
    public static Application loginOnFreshDevice(String phone, String password) throws Exception {
        HttpUtil.getClient().cancelAllRequests(true);
        settle();
        Application app = device();
        TestSupport.login(phone, password);
        settle();
        ShadowToast.reset();
        return app;
    }

    /** A new account registered on the registration screen with the code its SMS brought, then logged in. */
    public static String register() throws Exception {
        device();
        String phone = TestSupport.register(PASSWORD);
        loginOnFreshDevice(phone, PASSWORD);
        return phone;
    }

    /**
     * A new account activated on the operator's Wi-Fi of the SSID, as the auth page does (wifiActiveService), then
     * logged in again so that the app holds its operator.
     */
    public static String activated(String ssid) throws Exception {
        String phone = register();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WifiActiveServiceBodyBean body = new WifiActiveServiceBodyBean();
        body.custcode = phone;
        body.ssid = ssid;
        new BaseHttpVisit(screen).sendRequestWithVnoCode("wifiActiveService", body, -1, 1, false);
        settle();
        loginOnFreshDevice(phone, PASSWORD);
        return phone;
    }

    /** Opens the screen with its caller's extras. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras.setClass(device(), screen)).setup().get();
    }

    public static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(toast()));
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static TextView field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Checks the screen the activity started last, and returns the intent. */
    public static Intent started(Activity from, String screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return next;
    }

    /** The package list of a tab (0 Wi-Fi, 1 video) of My packages. */
    public static ListView packages(FragmentActivity myPackages, int tab) {
        return myPackages.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.kami_text_order_xlistview_package);
    }

    /** Waits until the list shows rows, and returns their texts. */
    public static String awaitRows(ListView list) throws InterruptedException {
        await(() -> list.getAdapter().getCount() > 2);
        return rows(list);
    }
}
