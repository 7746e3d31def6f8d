/*
 * Shows the phone's network state on the Wi-Fi tab and drives the Wi-Fi authentication flow.
 * onResume calls updateWifiState, queryOnlineInfo and refreshBanner, and on Wi-Fi InternetChecker
 * probes the internet. Its connected and blocked callbacks redraw the same widgets. A blocked
 * probe may send querySsidIsEffective, and that reply (httpID 0 in visitSuccess) opens
 * ActivityAuthProcess; httpID 1 fills the expiry row and httpID 2 routes the pay button.
 * AuthFinishTask broadcasts back to WifiStateReceiver. State is shared through static fields,
 * ActivityAuthProcess statics and the authProcess and isContinueAuthProcess preferences.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ssp.mobile.AdBaiduLayout;
import com.baidu.ssp.mobile.interstitial.AdBaiduInterstitial;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.bean.OnlineInfoBean;
import com.evmelio.android.wowifi.ui.main.http.bean.QryVnoInfoBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.QuerySsidIsEffectiveBodyBean;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.ui.wifi.bean.CustOfferAndOnlineBean;
import com.evmelio.android.wowifi.ui.wifi.bean.QuerySsidIsEffectiveBean;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PollingScheduler;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.a.CloseableAdLayout;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

public class FragmentWifi extends BaseFragment implements InternetChecker.InternetCheckListener {

    public static final String TAG = FragmentWifi.class.getSimpleName();

    private View rootView;
    private ImageView titleStateImage; // 标题状态Image
    private Button netTypeButton; // 上网类型button
    private ImageView wifiStateImage; // WIFI状态Image
    private Button openWifiButton; // 打开WLAN，或点我上网Button
    private TextView wifiNetText; // 已成功上网等文字
    private TextView tvEndTime; // 距离到期时间
    private TextView tvText; // ...天
    private TextView tvText2; // ...到期
    private TextView tvText3; // 您的wifi
    private LinearLayout llEndTime; // ...天到期 布局
    private RelativeLayout rootLayout;
    private Button btnMoney; // 缴费按钮

    /**
     * Public and static, so it is not tied to one fragment instance. It is set false when Wi-Fi is
     * off or a probe fails, true on mobile data or a passed probe, and it is recomputed by
     * WifiStateReceiver on com.TS.action.
     */
    public static boolean isOnline = true;
    /**
     * Created once in initViews; its results come back through onInternetConnected or
     * onInternetBlocked.
     */
    private InternetChecker internetChecker;

    // Baidu
    private AdBaiduLayout adBanner;
    /**
     * One receiver instance serves the com.TISU and com.BAIDU actions and, after the first passed
     * probe, com.TS as well; it is null after onDestroy unregisters it.
     */
    private WifiStateReceiver wifiReceiver;
    Handler handler;
    PollingScheduler pollingScheduler;
    private Intent intent;
    /**
     * Guards the one-time extra registration in onInternetConnected and is reset in onDestroy
     * together with the receiver.
     */
    private boolean tsActionRegistered;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("WoWifi", "FragmentWifiModule onCreate().");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("WoWifi", "FragmentWifiModule OnCreateView().");
        // The inflated tree is kept in rootView, so when the view is recreated the same tree is
        // returned and initViews and loadBanner do not run again, which would register the
        // receiver and add a banner a second time.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_wifi, container, false);
            initViews();
            loadBanner();
        }
        return rootView;
    }

    private void initViews() {
        internetChecker = new InternetChecker(getContext());
        internetChecker.setListener(this);

        // Both flags start true. The first non-probing updateWifiState therefore draws the online
        // layout, and a first blocked probe leaves the screen as it is instead of drawing the fail
        // layout.
        PreferenceHelper.putBoolean(getContext(), "authProcess", true);
        PreferenceHelper.putBoolean(getContext(), "isContinueAuthProcess", true);

        titleStateImage = (ImageView) rootView.findViewById(R.id.img_titel_wifi_state);
        netTypeButton = (Button) rootView.findViewById(R.id.btn_wifi_net_type);
        wifiStateImage = (ImageView) rootView.findViewById(R.id.img_wifi_state);
        openWifiButton = (Button) rootView.findViewById(R.id.btn_open_wifi_wlan);
        wifiNetText = (TextView) rootView.findViewById(R.id.tv_wifi_net);
        tvEndTime = (TextView) rootView.findViewById(R.id.tv_endtime);
        tvText = (TextView) rootView.findViewById(R.id.tv_text);
        tvText2 = (TextView) rootView.findViewById(R.id.tv_text2);
        tvText3 = (TextView) rootView.findViewById(R.id.tv_text3);
        llEndTime = (LinearLayout) rootView.findViewById(R.id.ll_endtime);
        btnMoney = (Button) rootView.findViewById(R.id.btn_money);

        // All three buttons go to onClick below, which switches on the view id.
        netTypeButton.setOnClickListener(this);
        openWifiButton.setOnClickListener(this);
        btnMoney.setOnClickListener(this);

        // Action broadcast by AuthFinishTask when the session is speed-limited.
        IntentFilter intentFilter = new IntentFilter("com.TISU.action");

        wifiReceiver = new WifiStateReceiver();
        getContext().registerReceiver(wifiReceiver,intentFilter);

        // The same receiver is registered a second time for the other AuthFinishTask action, which
        // is why onReceive compares the action string.
        IntentFilter intentFilter2 = new IntentFilter("com.BAIDU.action");

        getContext().registerReceiver(wifiReceiver,intentFilter2);
    }

    /**
     * Builds a new interstitial object on every call and starts loading it; the listener receives
     * both this fragment and that ad object.
     */
    private void showBaiduInterstitial(){
        AdBaiduInterstitial baiduInterstitial=new AdBaiduInterstitial(getActivity(), "3028825");
        baiduInterstitial.setAdListener(new InterstitialAdListener(this,baiduInterstitial));
        baiduInterstitial.loadAd();
    }
    /**
     * The dialog is shown before setContentView is called on its window, so the custom layout
     * replaces the content that AlertDialog builds when it is first shown. The close image only
     * dismisses the dialog; the top-up image dismisses it and opens MainActivity from the paycost
     * package.
     */
    private void showSpeedUpDialog(){
        RelativeLayout speedInflate= (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.speed_up_dailog,null);
        final Dialog dialog=new AlertDialog.Builder(getContext()).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setContentView(speedInflate);
        ImageView imageView= (ImageView) speedInflate.findViewById(R.id.im_out);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView imTopUp= (ImageView) speedInflate.findViewById(R.id.im_top_up);
        imTopUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(createIntent(MainActivity.class));
            }
        });
    }

    ViewGroup bannerContainer;
    /**
     * bannerWrapper also serves as the marker that a banner has been added: loadBanner builds one
     * only while it is null, and refreshBanner nulls it to force a rebuild.
     */
    CloseableAdLayout bannerWrapper;
    /**
     * Wraps a new banner view in a closable layout and adds it to the container; with a live
     * wrapper the call does nothing. Closing is reported to an OverlayRemovedBridge bound to this
     * fragment.
     */
    public void loadBanner(){
        bannerContainer = (ViewGroup) rootView.findViewById(R.id.fl_baidu_banner);
        if(bannerWrapper == null){
            bannerWrapper = new CloseableAdLayout(getContext());
            bannerWrapper.setCloseVisible(true);
            bannerWrapper.setOnCloseListener(new OverlayRemovedBridge(this));
            adBanner = new AdBaiduLayout(getActivity(), "3012888");
            bannerWrapper.addView(adBanner, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            bannerContainer.addView(bannerWrapper);
        }
    }

    @Override
    public void onResume() {
        Log.i("WoWifi", "FragmentWifi onResume().");

        super.onResume();
        com.umeng.a.g.a("WifiModule");

        // true means probe the internet now instead of trusting the stored authProcess flag.
        updateWifiState(true);
        queryOnlineInfo();
        refreshBanner();
    }

    /**
     * Lets refreshBanner rebuild the banner once, on the first resume where authentication has
     * passed.
     */
    private boolean firstLoad = true;
    /**
     * Shows the banner only while ActivityMainTab.authPassed is set and hides it otherwise. On the
     * first such resume it removes the wrapper built in onCreateView and builds a new banner;
     * later resumes only toggle visibility.
     */
    private void refreshBanner(){
        if(ActivityMainTab.authPassed) {
            adBanner.setVisibility(View.VISIBLE);
            if(firstLoad) {
                firstLoad = false;

                adBanner.setVisibility(View.VISIBLE);
                // Nulling bannerWrapper is what lets loadBanner pass its null check and add a
                // fresh wrapper and banner.
                bannerContainer.removeView(bannerWrapper);
                bannerWrapper = null;
                loadBanner();
            }
        } else adBanner.setVisibility(View.GONE);
    }
    /**
     * Sends qryCustOfferAndOnline; visitSuccess case 1 handles the reply. The MAC comes from the
     * stored mac preference and falls back to DeviceUtil when that preference is empty.
     */
    private void queryOnlineInfo() {
        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        OnlineInfoBean onlineInfoBean = new OnlineInfoBean();
        onlineInfoBean.mac = TextUtils.isEmpty(PreferenceHelper.getString2(getContext(), "mac")) ? DeviceUtil.getDeviceMac() : PreferenceHelper.getString2(getContext(), "mac");
        String ssid = wifiInfo.getSSID();
        // WifiInfo.getSSID returns UTF-8 names wrapped in double quotes, so a network shown as
        // "Shop" is sent as Shop.
        onlineInfoBean.ssid = ssid.replace("\"", "").trim();
        onlineInfoBean.isLogin = "F";
        onlineInfoBean.offerType = "60A";
        onlineInfoBean.custCode = PreferenceHelper.getString2(getContext(), "custCode");
        // The trailing 1 matches case 1 in visitSuccess, where the package expiry is read.
        baseHttpVisit.sendRequest("qryCustOfferAndOnline", PreferenceHelper.getString2(getContext(), "vnoCode"), onlineInfoBean, 0, 1);


    }

    /**
     * 更新WIFI状态
     *
     * @param checkNetNow 是否立即联网测网
     */
    public void updateWifiState(boolean checkNetNow) {

        // Wi-Fi radio off: the not-enabled layout is drawn and the method returns, so neither a
        // probe nor the expiry query runs.
        if (!DeviceUtil.isWifiEnabled(getContext())) {
            // 标题状態
            titleStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
            netTypeButton.setText("WIFI未开启 >");
            netTypeButton.setEnabled(true);
            // logo提示状態
            wifiStateImage.setImageResource(R.drawable.icon_wifi_fail);
            // 开启WLAN状態
            openWifiButton.setVisibility(View.VISIBLE);
            openWifiButton.setText("开启WIFI");
            // 文字提示状態
            wifiNetText.setVisibility(View.GONE);
            isOnline = false;
            return;
        }

        // Only WIFI and MOBILE are handled; any other value from DeviceUtil leaves the widgets as
        // they were.
        final String netType = DeviceUtil.getNetworkType(getContext());
        if ("WIFI".equals(netType)) {
            // 刷新缴费信息
            queryOnlineInfo();
            // With checkNetNow the layout is drawn later, by onInternetConnected or
            // onInternetBlocked. Otherwise the stored authProcess flag picks the online layout or
            // the tap-to-go-online layout right away.
            if (checkNetNow) {
                internetChecker.checkInternet();
            } else {
                boolean netState = PreferenceHelper.getBoolean2(getContext(), "authProcess");
                if (netState) {
                    // 标题状態
                    titleStateImage.setImageResource(R.drawable.icon_wifi_title_sucess);
                    // logo提示状態
                    wifiStateImage.setImageResource(R.drawable.icon_wifi_success);
                    // 连接到的SSID状态
                    netTypeButton.setText(getConnectedSsid() + " >");
                    netTypeButton.setEnabled(true);
                    // 开启WLAN状態
                    openWifiButton.setVisibility(View.GONE);
                    // 文字提示状態
                    wifiNetText.setText("已成功上网!");
                    wifiNetText.setVisibility(View.VISIBLE);
                    isOnline = true;
                } else {
                    // 标题状態
                    titleStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
                    // logo提示状態
                    wifiStateImage.setImageResource(R.drawable.icon_wifi_connected);
                    // 连接到的SSID状態
                    netTypeButton.setText(getConnectedSsid() + " >");
                    netTypeButton.setEnabled(true);
                    // 开启WLAN状態
                    openWifiButton.setVisibility(View.VISIBLE);
                    openWifiButton.setText("点我上网");
                    // 文字提示状態
                    wifiNetText.setVisibility(View.GONE);
                    isOnline = false;
                }
            }
        } else if ("MOBILE".equals(netType)) {
            titleStateImage.setImageResource(R.drawable.icon_wifi_title_mobile);
            netTypeButton.setText("移动数据上网中");
            netTypeButton.setEnabled(false);
            wifiStateImage.setImageResource(R.drawable.icon_wifi_fail);
            openWifiButton.setVisibility(View.VISIBLE);
            openWifiButton.setText("开启WIFI");
            wifiNetText.setVisibility(View.GONE);
            isOnline = true;
            return;
        }
    }

    @Override
    public void onPause() {
        Log.i("WoWifi", "FragmentWifi onPause().");
        ActivityAuthProcess.sAuthPageActive = true;

        super.onPause();
        com.umeng.a.g.b("WifiModule");
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        // A single unregisterReceiver call removes every filter this receiver was registered with.
        // The null check makes a repeated destroy a no-op, and clearing the TS flag keeps it
        // consistent with the released receiver.
        if (wifiReceiver != null) {
            getContext().unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
            tsActionRegistered = false;
        }
        super.onDestroy();
    }

    @Override
    public void onInternetConnected() {
        Log.i("onInternetSuccess", "-------->能上网");
        PreferenceHelper.putBoolean(getContext(), "authProcess", true);
        // 标题状態
        titleStateImage.setImageResource(R.drawable.icon_wifi_title_sucess);
        // 连接到的SSID状態
        netTypeButton.setText(getConnectedSsid() + " >");
        netTypeButton.setEnabled(true);
        // logo提示状態
        wifiStateImage.setImageResource(R.drawable.icon_wifi_success);
        // 开启WLAN状態
        openWifiButton.setVisibility(View.GONE);
        // 文字提示状態
        wifiNetText.setText("已成功上网!");
        wifiNetText.setVisibility(View.VISIBLE);
        isOnline = true;
        // "0" makes WifiStateReceiver treat a later com.TS broadcast as online.
        ActivityAuthProcess.sStatusCode = "0";

        adBanner.setVisibility(View.VISIBLE);

        // com.TS.action is added to the same receiver once, after the first successful check.
        if (!tsActionRegistered) {
            tsActionRegistered = true;
            IntentFilter intentFilter3 = new IntentFilter("com.TS.action");
            getContext().registerReceiver(wifiReceiver,intentFilter3);
        }
    }

    /**
     * Static, so it outlives the fragment instance. visitSuccess case 0 passes it to
     * ActivityAuthProcess.
     */
    public static String lastSsid;
    /**
     * Read from the connection info in onInternetBlocked and forwarded to ActivityAuthProcess;
     * rssi is read at the same time but only stored.
     */
    private String bssid;
    private int rssi;

    @Override
    public void onInternetBlocked() {
        isOnline = false;
        Log.i("onInternetFailed", "-------->不能上网");
        adBanner.setVisibility(View.GONE);
        boolean iscontinueAuth = PreferenceHelper.getBoolean2(getContext(), "isContinueAuthProcess");
        if (!iscontinueAuth) {
            // 标题状態
            titleStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
            // 连接到的SSID状態
            netTypeButton.setText(getConnectedSsid() + " >");
            netTypeButton.setEnabled(true);
            // logo提示状態
            wifiStateImage.setImageResource(R.drawable.icon_wifi_connected);
            // 开启WLAN状態
            openWifiButton.setVisibility(View.VISIBLE);
            openWifiButton.setText("点我上网");
            // 文字提示状態
            wifiNetText.setVisibility(View.GONE);
            isOnline = false;
        }

        WifiManager wifiManager = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();

        String ssid = wifiInfo.getSSID();
        ssid = ssid.replace("\"", "").trim();

        bssid = wifiInfo.getBSSID();
        rssi = wifiInfo.getRssi();

        Log.i("WIFI-SSID", "当前连接WIFI："+ssid+"---之前连接WIFI："+lastSsid);
        // lastSsid is overwritten before the check below, so even an unreadable name replaces the
        // previous one.
        lastSsid = ssid;
        // 无法获取SSID时，提示未连接到网络
        if (lastSsid.contains("unknown")||lastSsid.contains("0x")){
            // 标题状態
            titleStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
            // 连接到的SSID状態
            netTypeButton.setText("WLAN >");
            netTypeButton.setEnabled(true);
            // logo提示状態
            wifiStateImage.setImageResource(R.drawable.icon_wifi_fail);
            // 开启WLAN状態
            openWifiButton.setVisibility(View.GONE);
            // 文字提示状態
            wifiNetText.setText("未连接到网络!");
            wifiNetText.setVisibility(View.VISIBLE);
            return;
        }
        // The request body carries only the current unquoted SSID.
        QuerySsidIsEffectiveBodyBean bodyBean = new QuerySsidIsEffectiveBodyBean();
        bodyBean.ssid = lastSsid;

        // The request is sent only while the flag set in onPause is true. Setting sStatusCode to
        // "1" makes a later com.TS broadcast count as offline until onInternetConnected resets it.
        if (ActivityAuthProcess.sAuthPageActive) {
            //查询是否已认证
            ActivityAuthProcess.sStatusCode = "1";

            // The 0 is the httpID, so the reply lands in visitSuccess case 0.
            baseHttpVisit.sendRequestWithVnoCode("querySsidIsEffective", bodyBean, -1, 0, true);
        }
    }

    /**
     * 开启WIFI设置界面
     */
    private void openWifiSettings() {
        // Shared by the open-WLAN button and the network-type button.
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiSettingsIntent);
    }

    /**
     * The pay button first requires a stored custCode. A vno code of APP then gets a dialog asking
     * to join the factory Wi-Fi first; any other code sends qryVnoInfo (httpID 2), whose reply
     * chooses the recharge screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 开启WLAN
            case R.id.btn_open_wifi_wlan:
                openWifiSettings();
                break;
            case R.id.btn_money:
                if (!hasCustCode()){
                    showLoginDialog();
                    return;
                }
                final String vnoCode = PreferenceHelper.getString2(getContext(),"vnoCode");
                Log.i("vnoCodeFragment",vnoCode);
                // For APP the payment is not started; confirming the dialog switches
                // ActivityMainTab back to the Wi-Fi tab.
                if("APP".equals(vnoCode)){
                    confirmDialog = new DefaultDialog(
                            getContext(),
                            R.style.XDialog,
                            "请先连接工厂Wi-Fi后，再进行缴费",
                            "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                    ((ActivityMainTab)getActivity()).showWifiTab();
                                }
                            },
                            "取消",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    confirmDialog.dismiss();
                                }
                            });
                    confirmDialog.show();
                } else {
                    QryVnoInfoBodyBean qryVnoInfoBodyBean = new QryVnoInfoBodyBean();
                    qryVnoInfoBodyBean.vnoCode =vnoCode;
                    baseHttpVisit.sendRequestWithVnoCode("qryVnoInfo",qryVnoInfoBodyBean,-1, 2,true);
                }
                break;
            case R.id.btn_wifi_net_type:
                openWifiSettings();
                break;

        }
    }
    /**
     * Kept in a field so that the anonymous button listeners can dismiss it.
     */
    public DefaultDialog confirmDialog;
    /**
     * currentDate, currentDay and remainDays hold the values from the last expiry calculation in
     * case 1.
     */
    public String currentDate;
    public String currentDay;
    public long remainDays;
    /**
     * Routes each reply by httpID[0]: 0 is the SSID check, 1 the package and online query, 2 the
     * vno info query. A JSONException from any parse is printed and that reply is dropped, leaving
     * the UI as it was.
     */
    @Override
    public void visitSuccess(String result, int... httpID) {
        try {
            switch (httpID[0]) {
                case 0:
                    QuerySsidIsEffectiveBean querySsidIsEffectiveBean = JsonUtils.fromJson(result, QuerySsidIsEffectiveBean.class);

                    // On retflag "0" with a custCode, the auth screen is started with
                    // REORDER_TO_FRONT, which brings an existing instance in the task forward
                    // instead of stacking a new one. It carries lastSsid and bssid.
                    if ("0".equals(querySsidIsEffectiveBean.head.retflag)) {
                        if (hasCustCode()) {
                            Intent authProcessIntent = createIntent(ActivityAuthProcess.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                    .putExtra("ssid", lastSsid)
                                    .putExtra("bssid", bssid);
                            startActivity(authProcessIntent);
                        } else {
                            //未获取到custCode
                            showLoginDialog();
                            // 标题状態
                            PreferenceHelper.putBoolean(getContext(), "authProcess", false);
                            titleStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
                            // 连接到的SSID状態
                            netTypeButton.setText(getConnectedSsid() + " >");
                            netTypeButton.setEnabled(true);
                            // logo提示状態
                            wifiStateImage.setImageResource(R.drawable.icon_wifi_connected);
                            // 开启WLAN状態
                            openWifiButton.setVisibility(View.VISIBLE);
                            openWifiButton.setText("点我上网");
                            // 文字提示状態
                            wifiNetText.setVisibility(View.GONE);
                            isOnline = false;
                        }
                    } else {
                        // 标题状態
                        PreferenceHelper.putBoolean(getContext(), "authProcess", false);
                        PreferenceHelper.putBoolean(getContext(), "isContinueAuthProcess", true);
                        titleStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
                        // 连接到的SSID状態
                        netTypeButton.setText(getConnectedSsid() + " >");
                        netTypeButton.setEnabled(true);
                        // logo提示状態
                        wifiStateImage.setImageResource(R.drawable.icon_wifi_connected);
                        // 开启WLAN状態
                        openWifiButton.setVisibility(View.VISIBLE);
                        openWifiButton.setText("点我上网");
                        // 文字提示状態
                        wifiNetText.setVisibility(View.GONE);
                        isOnline = false;
                    }


                    break;
                /**
                 * case1： 查询缴费信息接口回调
                 */
                case 1:
                    CustOfferAndOnlineBean bean = JsonUtils.fromJson(result, CustOfferAndOnlineBean.class);
                    final String vnoCode = PreferenceHelper.getString2(getContext(),"vnoCode");

                    if ("0".equals(bean.head.retflag)) {
                        // These defaults build the normal "还有 N 天到期" line; the zero-day and
                        // failure branches overwrite parts of it.
                        tvText.setText("还有");
                        tvText2.setText("天到期");
                        tvText3.setText("您的WIFI");
                        // Remaining days are computed only for vno codes other than APP; APP hides
                        // the expiry row and the pay button.
                        if(!"APP".equals(vnoCode)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            currentDate = sdf.format(new Date(System.currentTimeMillis()));
                            // A yyyy-MM-dd string with a four-digit year is exactly 10 characters,
                            // so the substring keeps the whole date.
                            currentDay = currentDate.substring(0, 10);
                            try {
                                Date d1 = sdf.parse(bean.body.expTime);
                                // Both dates are parsed with the same pattern at midnight. An
                                // expTime three days ahead gives 259,200,000 ms / 86,400,000 = 3,
                                // and a past expTime gives a negative count.
                                Date d2 = sdf.parse(currentDay);
                                remainDays = (d1.getTime() - d2.getTime()) / (24 * 60 * 60 * 1000);
                                // A count of 0 switches the wording to the expires-today form,
                                // with 今 in place of the number.
                                if (remainDays == 0) {
                                    tvText.setText("将于");
                                    tvEndTime.setText("今");
                                } else {
                                    tvEndTime.setText(remainDays + "");
                                }
                                // The row and the pay button show at exactly 7 days or at 3 days
                                // or fewer, negatives included; 4 to 6 and 8 or more hide them.
                                // For example, 5 hides them and 2 shows them.
                                if (remainDays == 7 || remainDays <= 3) {
                                    llEndTime.setVisibility(View.VISIBLE);
                                    btnMoney.setVisibility(View.VISIBLE);
                                } else {
                                    llEndTime.setVisibility(View.GONE);
                                    btnMoney.setVisibility(View.GONE);
                                }
                            } catch (ParseException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            llEndTime.setVisibility(View.GONE);
                            btnMoney.setVisibility(View.GONE);
                        }
                    } else {
                        if("APP".equals(vnoCode)){
                            llEndTime.setVisibility(View.GONE);
                            btnMoney.setVisibility(View.GONE);
                        } else {
                            // WBOSS-01-0016 is the only failure code that shows the no-package,
                            // go-pay message together with the pay button; every other failure
                            // hides both.
                            if ("WBOSS-01-0016".equals(bean.head.retflag)) {
                                tvText.setText("");
                                tvEndTime.setText("");
                                tvText2.setText("");
                                tvText3.setText("您没有可用的WiFi套餐，请去缴费！");
                                llEndTime.setVisibility(View.VISIBLE);
                                btnMoney.setVisibility(View.VISIBLE);
                            } else {
                                llEndTime.setVisibility(View.GONE);
                                btnMoney.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case 2:
                    // Only the head is parsed first to check retflag; the full QryVnoInfoBean is
                    // parsed only on success.
                    HeadBean qryHeadBean = JsonUtils.fromJson(result,HeadBean.class);
                    if("0".equals(qryHeadBean.head.retflag)){
                        QryVnoInfoBean qryVnoInfoBean = JsonUtils.fromJson(result,QryVnoInfoBean.class);
                        // BusinessMode B06 opens ActivityContactRecharge with the whole bean as an
                        // extra; any other or missing mode opens MainActivity.
                        if(qryVnoInfoBean.body.BusinessMode!=null && "B06".equals(qryVnoInfoBean.body.BusinessMode)){
                            Intent qryContactIntent = new Intent(getActivity(),ActivityContactRecharge.class);
                            qryContactIntent.putExtra("qryVnoInfoBean",qryVnoInfoBean);
                            startActivity(qryContactIntent);
                        } else {
                            startActivity(createIntent(MainActivity.class));
                        }
                    } else if(!TextUtils.isEmpty(qryHeadBean.head.reason)){
                        ToastUtil.showToast(getContext(), qryHeadBean.head.reason);
                    } else {
                        ToastUtil.showToast(getContext(), "获取WIFI套餐失败,请刷新重试",Toast.LENGTH_LONG);
                    }
                    break;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Every httpID gets the same fallback: authProcess is cleared, isContinueAuthProcess is set,
     * and the tap-to-go-online layout is drawn.
     */
    @Override
    public void visitError(final int... httpID) {
        // 标题状態
        PreferenceHelper.putBoolean(getContext(), "authProcess", false);
        PreferenceHelper.putBoolean(getContext(), "isContinueAuthProcess", true);
        titleStateImage.setImageResource(R.drawable.icon_wifi_title_fail);
        // 连接到的SSID状態
        netTypeButton.setText(getConnectedSsid() + " >");
        netTypeButton.setEnabled(true);

        // logo提示状態
        wifiStateImage.setImageResource(R.drawable.icon_wifi_connected);
        // 开启WLAN状態
        openWifiButton.setVisibility(View.VISIBLE);
        openWifiButton.setText("点我上网");
        // 文字提示状態
        wifiNetText.setVisibility(View.GONE);
    }

    /**
     * Inner class, so it can call the fragment's dialog and ad methods. Each action is checked
     * independently, so one broadcast triggers only its own branch.
     */
    class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.TS.action")) {
                // sStatusCode "1", set when an SSID check was sent, gives false; any other value
                // gives true, and a true result shows the speed-up-failed toast.
                isOnline = "1".equals(ActivityAuthProcess.sStatusCode) ? false : true;
                if (isOnline) {
                    ToastUtil.showToast(getContext(), "网络提速失败，请重试！",Toast.LENGTH_LONG);
                }
            }
            if (intent.getAction().equals("com.TISU.action")) {
                showSpeedUpDialog();
            }
            if (intent.getAction().equals("com.BAIDU.action")){
                showBaiduInterstitial();
            }
        }
    }

}
