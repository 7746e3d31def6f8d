package com.evmelio.android.wowifi.ui.my.recharge;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.WifiActiveServiceBodyBean;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityRegister;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XPasswordLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;

/** A user of the recharge and pay-cost screens: gets an account through the app, opens screens, taps and types. */
public final class Screens {
    public static final String PASSWORD = "wowifi123";
    /** Operator SSIDs of the server stand-in's data file (V01 sells through its manager, V02 through the pay-cost hub). */
    public static final String SSID_V01 = "wo.chengdong", SSID_V02 = "wo.chengxi";

    private Screens() {
    }

    /** A number no test has used: "139" and 8 random digits. */
    public static String number() {
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /** Logs the account in on the login screen; the app keeps what the stand-in answers. */
    public static Application login(String phone, String password) throws InterruptedException {
        HttpUtil.getClient().cancelAllRequests(true);
        settle();
        ShadowToast.reset();
        Application app = device();
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(login, R.id.personal_module_login_id_input, phone);
        type(login, R.id.personal_module_login_password_input, password);
        click(login, R.id.login_button);
        await(() -> phone.equals(PreferenceHelper.getString2(app, "custCode")));
        settle();
        ShadowToast.reset();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the screens registration and login opened
        return app;
    }

    /** A new account registered on the registration screen with the code its SMS brought, then logged in. */
    public static String register() throws Exception {
        String phone = number();
        device();
        Activity a = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(a, R.id.personal_module_register_id_input, phone);
        click(a, R.id.personal_module_register_get_vcode);
        awaitToast("短信获取成功，请稍候...");
        type(a, R.id.personal_module_register_vcode_input, smsCode(phone));
        type(a, R.id.personal_module_register_password_input, PASSWORD);
        type(a, R.id.personal_module_register_password_input_again, PASSWORD);
        click(a, R.id.personal_module_register_confirm_button);
        awaitToast("注册成功");
        login(phone, PASSWORD);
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
        login(phone, PASSWORD);
        return phone;
    }

    /** The code of the last SMS the stand-in sent to the number (its log is where a user reads it). */
    static String smsCode(String phone) throws Exception {
        List<String> sent = Files.readAllLines(Paths.get(System.getProperty("server.dir"), "sms.log"));
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).contains(" to " + phone + ":")) return sent.get(i).replaceAll(".*验证码是(\\d{6}).*", "$1");
        }
        throw new AssertionError("no SMS to " + phone);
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

    public static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        (v instanceof XPasswordLayout ? ((XPasswordLayout) v).getPasswordEdit() : (EditText) v).setText(text);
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
