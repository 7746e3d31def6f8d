package com.evmelio.android.wowifi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evmelio.android.wowifi.ui.startpage.ActivityGuide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher ActivityStart runs its own flow (internet check, which the stand-in's hotspot
 * gateway redirects to its portal, storage permission, version check) and hands on to the screen it picks.
 * Prints that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aFreshInstallBehindTheHotspotsPortalOpensTheGuidePages() throws Exception {
        Application app = TestSupport.device();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = TestSupport.open(launcher);

        Activity screen = TestSupport.open(TestSupport.nextScreen(start));
        System.out.println("Screen: " + screen.getClass().getName() + "\n"
                + TestSupport.texts(screen));

        assertEquals(ActivityGuide.class, screen.getClass());
    }
}
