package com.evmelio.android.wowifi.paycost;

import static com.evmelio.android.wowifi.TestSupport.*;
import static com.evmelio.android.wowifi.paycost.PayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.TestSupport;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.paycost.fragment.PackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordKidenyFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordPackageFragment;
import com.evmelio.android.wowifi.paycost.fragment.RecordTrafficFragment;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.widget.XTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** J0, J1, J7: reaching the pay-cost hub, its tabs, its reply to a paid Wi-Fi package, and the order history. */
@RunWith(RobolectricTestRunner.class)
public class PayHubTest {

    @Test
    public void rechargeShortcutOpensTheHubWhoseTabsSwitch() throws Exception {
        Intent shortcut = new Intent(loggedIn(), ActivityMainTab.class).putExtra("action", "recharge");
        ActivityMainTab tabs = open(shortcut);
        while (shadowOf(tabs).getNextStartedActivity() != null) ;
        tabs.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{\"BusinessMode\":\"B01\"}}", 1);
        MainActivity hub = open(nextScreen(tabs));
        assertTrue(texts(hub).startsWith("缴费\n流量\n代充\n套餐\n卡密\n云豆\n"));
        click(root(hub), R.id.kami_text);
        assertEquals(3, ((ViewPager) hub.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals("3", MainActivity.currentPage);
    }

    @Test
    public void wifiPaymentOnTheSameNumberEndsInTheVipDialog() throws Exception {
        Application app = loggedIn();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("wo.factory");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        MainActivity hub = hub();
        hub.onInternetConnected();
        int toasts = ShadowToast.shownToastCount();
        for (boolean same : new boolean[] {false, true}) { // the paid number must be the user's own
            PackageFragment.sameCustomer = same;
            hub.sendBroadcast(new Intent("com.ZFfulfill.action"));
            settle();
        }
        PackageFragment.sameCustomer = false;
        assertEquals(toasts + 1, ShadowToast.shownToastCount()); // one querySsidIsEffective request, failed
        PackageFragment.noPackages = true;
        click(root(hub), R.id.taocan_text);
        PackageFragment.noPackages = false;
        assertTrue(dialog().contains("暂无可订购WIFI套餐"));
        ShadowDialog.getLatestDialog().dismiss();
        hub.visitSuccess("{\"head\":{\"retflag\":\"1\"}}", 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        hub.visitSuccess("{\"head\":{\"retflag\":\"0\"}}", 0);
        assertTrue(dialog().contains("恭喜你成为VIP会员"));
        press("立即加速");
        Intent next = nextScreen(hub);
        assertEquals(ActivityMainTab.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("current", 0));
        assertTrue(hub.isFinishing());
        await(() -> speedUpSent(hub)); // three seconds later the Wi-Fi tab is told to speed up
    }

    @Test
    public void historyListsOrdersWithTheirState() throws Exception {
        MainActivity hub = hub();
        ((XTitleBar) hub.findViewById(R.id.personal_module_feedback_navigation_bar)).getRightView().performClick();
        FragmentActivity history = open(nextScreen(hub));
        settle();
        assertTrue(texts(history).startsWith("缴费记录\n流量\n代充\n套餐\n卡密\n云豆\n"));
        assertEquals(NO_NET, toast());

        RecordTrafficFragment traffic = page(history, RecordTrafficFragment.class);
        traffic.visitSuccess(OK + "[" + order("00S") + "," + order("00F") + "," + order("10S") + "," + order("00C") + "]}", 0);
        String rows = rows(traffic.getView());
        assertTrue(rows, rows.contains("2024-01-02\n已支付\n充值账号：\n13900139000\n套餐名称：\n充值100M\n金额：\n￥10.0\n"));
        assertTrue(rows, rows.contains("\n支付失败\n") && rows.contains("\n已退款\n") && rows.contains("\n未支付\n"));
        RecordKidenyFragment beans = page(history, RecordKidenyFragment.class);
        beans.visitSuccess(OK + "[{\"amount\":\"201\",\"mobilePhone\":\"" + USER + "\",\"addIntegralAmount\":\"2010\","
                + "\"createDate\":\"2024-01-03\",\"status\":\"00S\",\"thdType\":\"WX\"}]}", 0);
        assertTrue(rows(beans.getView()).contains("2024-01-03\n已支付\n充值账号：\n" + USER + "\n套餐名称：\n充值2010云豆\n金额：\n￥2.01\n"));

        RecordPackageFragment packages = page(history, RecordPackageFragment.class);
        packages.visitSuccess("{\"head\":{\"retflag\":\"0\"},\"body\":{}}", 0); // no orders
        assertEquals(View.GONE, packages.getView().findViewById(R.id.flow_recharge_order_xlistview).getVisibility());
    }

    private static boolean speedUpSent(MainActivity hub) {
        for (Intent sent : shadowOf(hub.getApplication()).getBroadcastIntents()) if ("com.TS.action".equals(sent.getAction())) return true;
        return false;
    }

    /** The rows a record list's adapter gives it. */
    private static String rows(View page) {
        return TestSupport.rows(page.findViewById(R.id.flow_recharge_order_xlistview));
    }

    private static String order(String status) {
        return "{\"amount\":\"10000\",\"mobilePhoneB\":\"13900139000\",\"businessType\":\"B05\",\"createDate\":\"2024-01-02\","
                + "\"dataRange\":\"0\",\"status\":\"" + status + "\",\"thdType\":\"WX\",\"dataPackage\":\"100M\"}";
    }
}
