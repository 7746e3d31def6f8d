package com.evmelio.android.wowifi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityRegister;
import com.evmelio.android.wowifi.util.CommonUtils;
import com.evmelio.android.wowifi.util.DeviceUuid;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.widget.XPasswordLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** What the tests share: the device the app runs on, and following it from screen to screen. */
public final class TestSupport {
    /** The server stand-in's demo account (stubs/server/data.json): tests only read it. */
    public static final String USER = "13800000000", USER_PASSWORD = "wowifi123", NO_NET = "无网络,请检查网络";
    private static final Random RANDOM = new Random();

    private TestSupport() {
    }

    /**
     * A device has an ANDROID_ID (and the app's device id made from it), and its user allows the storage
     * permission the app asks for. The app's HTTP client does not retry here, so a failed request reaches its
     * error path at once. It has just joined the hotspot and is not yet through its portal: a browser calls
     * the gateway's 下线 page.
     */
    public static Application device() {
        try {
            ((HttpURLConnection) new URL("http://198.51.100.1/logout").openConnection()).getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        HttpUtil.getClient().setMaxRetriesAndTimeout(0, 0);
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        DeviceUuid.clearUuid(app);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        return app;
    }

    /** The device with USER logged in (operator V01), once the requests of earlier tests are cancelled and done. */
    public static Application loggedIn() throws InterruptedException {
        HttpUtil.getClient().cancelAllRequests(true);
        settle();
        ShadowToast.reset();
        Application app = device();
        PreferenceHelper.putString(app, "custCode", USER);
        PreferenceHelper.putString(app, "vnoCode", "V01");
        return app;
    }

    /** Runs the main looper (and lets background requests finish) for the given real and clock time. */
    public static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until every request the app has sent is done, and its answer is handled. */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpUtil.getClient().getThreadPool();
        for (int quiet = 0, i = 0; quiet < 2 && i < 1500; i++) {
            idle(100);
            quiet = pool.getCompletedTaskCount() < pool.getTaskCount() ? 0 : quiet + 1;
        }
        idle(200);
    }

    /** Pumps the main looper until the condition holds (a request answered off the main thread); fails after 30 s real time. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 30_000_000_000L; !done.getAsBoolean(); idle(100)) {
            if (System.nanoTime() > end) throw new AssertionError("waited in vain; toast " + toast() + ", dialog " + dialog());
        }
    }

    /** Waits for the activity to start another screen, and returns that intent. */
    public static Intent nextScreen(Activity from) throws InterruptedException {
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The class name of the screen the activity started last (null if none). */
    public static String next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the latest dialog ("" if none). */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    /** Presses the button of the latest dialog that reads label, and lets the screen react. */
    public static void press(String label) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && texts(v).equals(label + "\n")) {
                v.performClick();
                idle(200);
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + dialog());
    }

    /** A mobile number that has no account yet. */
    public static String freshPhone() {
        return "139" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** The code of the last SMS that the server stand-in sent to the number, read from its SMS log. */
    public static String smsCode(String phone) throws IOException {
        List<String> sms = Files.readAllLines(Paths.get(System.getProperty("server.dir"), "sms.log"));
        for (int i = sms.size() - 1; i >= 0; i--) {
            String line = sms.get(i);
            if (line.contains(" to " + phone + ": ")) return CommonUtils.extractFirstNumber(line.substring(line.indexOf(": ")));
        }
        throw new AssertionError("no SMS to " + phone);
    }

    /** Registers a new number on the register screen with the code that its SMS brought; returns the number. */
    public static String register(String password) throws Exception {
        String phone = freshPhone();
        Activity a = Robolectric.buildActivity(ActivityRegister.class).setup().get();
        type(a, R.id.personal_module_register_id_input, phone);
        ShadowToast.reset();
        a.findViewById(R.id.personal_module_register_get_vcode).performClick();
        await(() -> ShadowToast.showedToast("短信获取成功，请稍候..."));
        type(a, R.id.personal_module_register_vcode_input, smsCode(phone));
        type(a, R.id.personal_module_register_password_input, password);
        type(a, R.id.personal_module_register_password_input_again, password);
        a.findViewById(R.id.personal_module_register_confirm_button).performClick();
        await(a::isFinishing);
        drain();
        return phone;
    }

    /** Logs the number in on the login screen; returns once the app has kept the stand-in's answer. */
    public static void login(String phone, String password) throws Exception {
        Activity a = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        type(a, R.id.personal_module_login_id_input, phone);
        type(a, R.id.personal_module_login_password_input, password);
        ShadowToast.reset();
        a.findViewById(R.id.login_button).performClick();
        await(a::isFinishing);
        drain();
    }

    /** Types into a plain or a password field. */
    public static void type(Activity a, int id, String text) {
        View v = a.findViewById(id);
        (v instanceof XPasswordLayout ? ((XPasswordLayout) v).getPasswordEdit() : (EditText) v).setText(text);
    }

    /** Forgets the screens that a set-up started, so that a test sees only those its own steps start. */
    public static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** JSON written with ' for ". */
    public static String json(String singleQuoted) {
        return singleQuoted.replace('\'', '"');
    }

    public static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The texts of the list's rows (not header and footer). */
    public static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) out.append(texts(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    /** The texts a view shows, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
