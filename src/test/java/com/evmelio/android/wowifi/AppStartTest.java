package com.evmelio.android.wowifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmelio.android.wowifi.ui.startpage.ActivityGuide;
import com.evmelio.android.wowifi.ui.startpage.ActivityStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher ActivityStart runs its own flow (internet check, which fails here,
 * storage permission, version check) and hands on to the screen it picks. Prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher as the home screen does and follows its flow until it starts the next screen. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A device has an ANDROID_ID, and the user allows the storage permission the app asks for.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(ActivityStart.class, launcher).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            next = shadowOf(start).getNextStartedActivity();
        }
        assertNotNull("the start screen moved on", next);
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aFreshInstallWithoutInternetOpensTheGuidePages() throws Exception {
        Activity screen = launch();
        StringBuilder shown = new StringBuilder("Screen: " + screen.getClass().getName());
        texts(screen.getWindow().getDecorView(), shown);
        System.out.println(shown);

        assertEquals(ActivityGuide.class, screen.getClass());
    }
}
