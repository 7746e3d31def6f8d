package com.evmelio.android.wowifi.ui.my.recharge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A logged-in user opens recharge screens, taps, types, reads toasts, dialogs and list rows. */
public final class Screens {
    public static final String ME = "13812345678";
    public static final String NO_NET = "无网络,请检查网络";

    private Screens() {
    }

    /** JSON written with ' for ". */
    public static String j(String s) {
        return s.replace('\'', '"');
    }

    /** A reply with retflag "0" and the body (JSON written with '). */
    public static String ok(String body) {
        return j("{'head':{'retflag':'0'},'body':" + body + "}");
    }

    /** Opens the screen with its caller's extras, once earlier tests' requests are cancelled and let through. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) throws InterruptedException {
        HttpUtil.getClient().cancelAllRequests(true);
        TestSupport.idle(200);
        ShadowToast.reset();
        Application app = TestSupport.device();
        PreferenceHelper.putString(app, "custCode", ME);
        PreferenceHelper.putString(app, "vnoCode", "V01");
        return Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
    }

    /** Waits up to 60 s for the toast: a failing request may first look its address up. */
    public static void awaitToast(String text) throws InterruptedException {
        long t0 = System.currentTimeMillis();
        while (!text.equals(toast()) && System.currentTimeMillis() - t0 < 60000) TestSupport.idle(100);
        assertEquals(text, toast());
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String dialog() {
        return TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    public static String texts(Activity a) {
        return TestSupport.texts(a.getWindow().getDecorView());
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static TextView field(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The texts of the list's rows (not header and footer). */
    public static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) out.append(TestSupport.texts(adapter.getView(i, null, list)));
        }
        return out.toString();
    }

    /** Checks the screen the activity started last, and returns the intent. */
    public static Intent started(Activity from, String screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        return next;
    }
}
