package com.evmelio.android.wowifi.ui.wifi;

import static com.evmelio.android.wowifi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.http.BaseNewHttpVisit;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityUpdateDeviceNumber;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.util.PreferenceHelper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The portal login page FragmentWifi opens for a blocked portal SSID. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAuthProcessTest {
    private Application app;
    private ActivityAuthProcess auth;

    /** Opens the page as FragmentWifi does, and waits for its own portal check to fail. */
    private void open() throws Exception {
        app = device();
        PreferenceHelper.putString(app, "custCode", "C1");
        auth = TestSupport.open(new Intent(app, ActivityAuthProcess.class).putExtra("ssid", "wo.test").putExtra("bssid", "00:11:22:33:44:55"));
        shows("网络异常，请重试");
    }

    private String text() {
        return texts(auth);
    }

    private void shows(String expected) throws InterruptedException {
        await(() -> text().contains(expected));
    }

    /** The login server's answer, handed in as the HTTP layer does. */
    private String login(String reply) {
        auth.visitSuccess(reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return text();
    }

    @Test
    public void withoutAPortalRetryActivatesAnAppAccountAndBackLeaves() throws Exception {
        open();
        assertTrue(text().contains("wo.test\n获取账号：\n网络异常，请重试\n重试"));
        assertEquals("wo.test", PreferenceHelper.getString2(app, "ssid"));

        PreferenceHelper.putString(app, "vnoCode", "APP");
        auth.findViewById(R.id.activity_auth_process_get_account_btn).performClick();
        shows("网络超时，请重试\n重试");

        auth.findViewById(R.id.titlebar_left_box).performClick();
        assertTrue(auth.isFinishing());
        assertFalse(shadowOf(auth).getResultIntent().getBooleanExtra("result", true));
        assertFalse(ActivityAuthProcess.sAuthPageActive);
    }

    @Test
    public void aPortalRedirectIsReadIntoTheLoginRequest() throws Exception {
        open();
        PortalAuthHelper helper = new PortalAuthHelper(auth);
        helper.setListener(auth);
        BaseNewHttpVisit api = new BaseNewHttpVisit(auth);
        api.setVisitListener(auth);
        helper.setApiClient(api);
        new PortalCheckResponseHandler(helper).onFailure(302, new Header[] {new BasicHeader("Location",
                "http://portal.example/auth?wlanuserip=10.1.2.3&wlanacip=10.0.0.9&wlanapmac=AA-01&wlanusermac=CC-02")}, null, null);
        assertEquals("10.1.2.3", PreferenceHelper.getString2(app, "ip"));
        assertEquals("10.0.0.9", PreferenceHelper.getString2(app, "ac_ip"));
        assertEquals("AA-01", PreferenceHelper.getString2(app, "ap_mac"));
        assertEquals("CC-02", PreferenceHelper.getString2(app, "mac"));
        shows("网络超时，请重试");
    }

    @Test
    public void refusedLoginsLeadToSupportUnbindingOrRecharge() throws Exception {
        open();
        assertTrue(login("{'error':'WBOSS-01-0028'}").contains("上网认证：\n请联系客服\n密码错误"));
        auth.findViewById(R.id.activity_auth_process_portal_auth_btn).performClick();
        assertEquals("tel:4000000000", shadowOf(auth).getNextStartedActivity().getDataString());

        assertTrue(login("{'error':'WBOSS-01-0011'}").contains("请使用原有终端登录"));
        press("去解绑");
        assertEquals(ActivityUpdateDeviceNumber.class.getName(), next(auth));

        assertTrue(login("{'error':'WBOSS-01-0016'}").contains("去充值\n套餐已到期"));
        ShadowToast.reset();
        auth.findViewById(R.id.activity_auth_process_portal_auth_btn).performClick();
        await(() -> toast() != null);
        assertEquals(NO_NET, toast());
        auth.visitSuccess("{'head':{'retflag':'0'},'body':{'BusinessMode':'B06'}}", 2);
        assertEquals(ActivityContactRecharge.class.getName(), next(auth));

        assertTrue(login("{'error':'WBOSS-09-9999'}").contains("认证失败"));
    }

    @Test
    public void aPassedSpeedLimitedLoginClosesThePageAndTheWifiTabOffersSpeedUp() throws Exception {
        ActivityMainTab tab = TestSupport.open(new Intent(device(), ActivityMainTab.class).putExtra("current", 2));
        open();
        assertTrue(login("{'error':'0','res':{'isSpeedLimit':'T','action':''}}").contains("上网认证：\n通过"));
        idle(2000);
        assertTrue(auth.isFinishing());
        assertFalse(ActivityAuthProcess.sAuthPageActive);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.im_top_up) != null) shown.findViewById(R.id.im_top_up).performClick();
        }
        assertEquals(MainActivity.class.getName(), next(tab));
    }
}
