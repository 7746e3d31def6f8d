package com.evmelio.android.wowifi.ui.my.recharge;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** A logged-in user opens recharge screens, taps, types, reads toasts, dialogs and list rows. */
public final class Screens {

    private Screens() {
    }

    /** A reply with retflag "0" and the body (JSON written with '). */
    public static String ok(String body) {
        return json("{'head':{'retflag':'0'},'body':" + body + "}");
    }

    /** Opens the screen with its caller's extras, for the logged-in user. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) throws InterruptedException {
        return Robolectric.buildActivity(screen, extras.setClass(loggedIn(), screen)).setup().get();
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
}
