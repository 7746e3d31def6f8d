/*
 * Walks a rebind push through the app. With a main tab open and a stored custCode, a
 * MESSAGE_ARRIVED broadcast carrying pushType "2" shows the offline dialog and clears the account
 * fields. The dialog's rebind button then routes back through the running main tab to
 * ActivityUpdateDeviceNumber.
 */
package com.evmelio.android.wowifi.xiaomi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityUpdateDeviceNumber;
import com.evmelio.android.wowifi.ui.wifi.Hotspot;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A push saying another device took the account: the offline dialog, and where it leads. */
@RunWith(RobolectricTestRunner.class)
public class PushLogoutTest {

    @Test
    public void aRebindPushLogsTheUserOutAndLeadsToTheDeviceNumberScreen() throws Exception {
        Application app = TestSupport.device();
        // the push handler is made once per process; each test has an application of its own
        ReflectionHelpers.setStaticField(BaseApplication.class, "pushReceiver", new MiMessageReceiver.PushHandler(app));
        // Set beforehand so the test can show that the push clears it.
        PreferenceHelper.putString(app, "custCode", "13800000000");
        ActivityController<ActivityMainTab> tab = Hotspot.mainTab(new Intent(app, ActivityMainTab.class).putExtra("current", 2));

        // The description is "下线", the extra JSON has pushType "2", the notify id is 7 and
        // notified is true; the pushType is what this test ties to the rebind dialog.
        MiPushMessage message = new MiPushMessage("", "下线", "{\"pushType\":\"2\"}", null, null, 7, true);
        app.sendBroadcast(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").putExtra("message", message));
        // Lets the broadcast, and the dialog it raises, run before the dialog text is read.
        TestSupport.idle(200);
        String texts = TestSupport.dialog();
        assertTrue(texts, texts.startsWith("下线通知\n有设备正在绑定您的WiFi账号"));
        assertTrue(texts.contains("重新绑定"));
        assertEquals("", PreferenceHelper.getString(app, "custCode"));
        assertFalse(PreferenceHelper.getBoolean(app, "isNewDviceNumber"));

        TestSupport.press("重新绑定");
        // Pressing the button does not open the device number screen directly; it sends the main
        // tab an intent that names it.
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityMainTab.class.getName(), back.getComponent().getClassName());
        assertEquals("devicenumber", back.getStringExtra("activity"));
        tab.newIntent(back); // the running main screen (singleTask) takes it

        // The main tab starts the device number screen only after it takes that intent.
        assertEquals(ActivityUpdateDeviceNumber.class.getName(), shadowOf(tab.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
