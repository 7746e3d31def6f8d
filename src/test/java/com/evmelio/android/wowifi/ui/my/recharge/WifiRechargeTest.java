package com.evmelio.android.wowifi.ui.my.recharge;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.ui.my.recharge.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** Recharge hand-off: 缴费 on the My tab asks for the user's operator, whose business mode picks the next screen. */
@RunWith(RobolectricTestRunner.class)
public class WifiRechargeTest {

    @Test
    public void chargeOpensTheContactPageOfAnOperatorThatSellsThroughItsManager() throws Exception {
        loginOnFreshDevice(USER, PASSWORD); // the demo account's operator V01 (mode B06)
        ActivityContactRecharge contact = (ActivityContactRecharge) open(charge());
        assertTrue(texts(contact).contains("王经理\n客户经理\n联系电话\n13912345678"));
        click(contact, R.id.bt_recharge_wifi_contact_call);
        PermissionsRequest asked = shadowOf(contact).getLastRequestedPermission();
        contact.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertEquals("tel:13912345678", shadowOf(contact).getNextStartedActivity().getDataString());
        click(contact, R.id.iv_contact_video);
        started(contact, "ActivitySelectVideoPackageTwo");
    }

    @Test
    public void chargeOpensThePayHubForAnOperatorOfAnotherMode() throws Exception {
        activated(SSID_V02);
        assertEquals("com.evmelio.android.wowifi.paycost.activity.MainActivity", charge().getComponent().getClassName());
    }

    /** Taps 缴费 on the My tab, and returns the screen it opens once the operator's record is in. */
    private static Intent charge() throws InterruptedException {
        Activity tab = open(ActivityMainTab.class, new Intent().putExtra("current", 4));
        settle();
        while (shadowOf(tab).getNextStartedActivity() != null) ;
        click(tab, R.id.personal_ll_center_charge);
        return nextScreen(tab);
    }
}
