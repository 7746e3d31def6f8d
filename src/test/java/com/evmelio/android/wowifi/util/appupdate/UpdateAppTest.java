/*
 * Opens the main screen on a fresh device, waits for the update offer fetched from the update
 * host, accepts it, and checks that the install intent points at the package file the app
 * downloaded.
 */
package com.evmelio.android.wowifi.util.appupdate;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The update check at start: the main screen, with storage permission and a network, asks the update host. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {

    @Test
    public void theMainScreenOffersTheNewerVersionAndInstallsTheFileItDownloads() throws Exception {
        Application app = device();
        ActivityMainTab tab = Robolectric.buildActivity(ActivityMainTab.class, new Intent(app, ActivityMainTab.class)).setup().get();
        // The offer comes from an asynchronous check, so the test waits for the dialog.
        await(() -> dialog().contains("发现新版本，是否立即更新？"));
        assertTrue(dialog(), dialog().contains("1. 认证更快更稳定\n2. 修复已知问题"));

        press("立即更新");
        Intent install = nextScreen(tab);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading the file at the intent's data path shows the install intent targets the file
        // that was written, not just any URI.
        assertEquals("wowifi release 3.5.3 (stand-in package)", Files.readString(Paths.get(install.getData().getPath())));
    }
}
