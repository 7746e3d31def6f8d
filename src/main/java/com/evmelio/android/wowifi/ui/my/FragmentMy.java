/*
 * Builds the personal-center tab: it inflates and caches one root view, wires every menu row to
 * onClick, and on each resume refreshes the Wi-Fi header, the login-dependent user block and the
 * banner ad. Login state comes from hasCustCode and profile data from PreferenceHelper keys, so
 * the screen shows whatever was last stored. The pay-fee row sends a qryVnoInfo request whose
 * reply arrives in visitSuccess, which picks the recharge screen by business mode and records the
 * choice in the static showRechargeFlag. The host activity must be an ActivityMainTab, since
 * several methods cast to it.
 */
package com.evmelio.android.wowifi.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ssp.mobile.AdBaiduLayout;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.index.ActivityWebContent;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseFragment;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.bean.QryVnoInfoBodyBean;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityPersonalProfile;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Logout;
import com.evmelio.android.wowifi.ui.my.message.activity.ActivityMessageCentrality;
import com.evmelio.android.wowifi.ui.my.mypackage.MyPackageActivity;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.ui.my.setting.ActivitySetting;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.a.CloseableAdLayout;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xroundimage.XRoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.a.g;

/**
 * 我的模块界面
 */
public class FragmentMy extends BaseFragment implements Logout.LogoutListener {

    /**
     * Set to the host activity on every onCreateView and used for the toasts in visitSuccess.
     */
    protected Context context;

    /** 顶部wifi状态 */
    private ImageView wifiStateIcon;

    /** 顶部wifi网络类型 */
    private Button wifiTypeButton;

    private LinearLayout userCenterLayout;

    /**
     * Shared across instances: visitSuccess sets it to false when the contact recharge screen
     * opens for business mode B06, and to true when the general payment screen opens.
     */
    public static boolean showRechargeFlag = true;
    /** 联系方式 */
    private TextView phoneText;

    /** 昵称 */
    private TextView nicknameText;

    /** 用户头像 */
    private XRoundedImageView avatarImage;

    /** 缴费 */
    private LinearLayout chargeLayout;

    /** 个人资料 */
    private LinearLayout dataLayout;

    /** 常见问题 */
    private LinearLayout problemLayout;

    /** 设置 */
    private LinearLayout settingLayout;

    /** 我的套餐 */
    private LinearLayout goodsLayout;

    /** 分享给朋友 */
    private LinearLayout shareLayout;
    private ImageButton newsButton;
    /**
     * Kept in a field so the button listeners created in onClick can dismiss it.
     */
    DefaultDialog dialog;
    /**
     * 用户头像
     */
    private String userPhoto = "";

    /**
     * Built lazily on the first avatar load and then reused; the default avatar shows while
     * loading, for an empty URI and on failure, with memory and disk caching on.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * Cached across onCreateView calls, so views, listeners and the ad are set up once per
     * fragment instance.
     */
    private View rootView;

    /**
     * Left package-private; AdCloseListener reads and clears this field and adLayout.
     */
    ViewGroup bannerContainer;
    CloseableAdLayout adLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("WoWifi", "FragmentMy OnCreateView().");
        context = getActivity();

        // Later calls skip inflation, initAd and initViews and return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_personl, container, false);
            initAd();
            initViews();
        }

        return rootView;
    }

    /**
     * Looks up the header, the user block and the menu rows in rootView, so it must run after
     * inflation; every clickable row routes to this fragment's onClick, which dispatches on the
     * view id.
     */
    private void initViews() {
        wifiStateIcon = (ImageView) rootView.findViewById(R.id.img_titel_wifi_state);
        wifiTypeButton = (Button) rootView.findViewById(R.id.btn_wifi_net_type);

        userCenterLayout = (LinearLayout)rootView.findViewById(R.id.personal_ll_center_user);
        phoneText = (TextView) rootView.findViewById(R.id.personal_center_phone);
        nicknameText = (TextView) rootView.findViewById(R.id.personal_center_nickname);
        avatarImage = (XRoundedImageView)rootView.findViewById(R.id.personal_center_user_avatar);
        chargeLayout = (LinearLayout)rootView.findViewById(R.id.personal_ll_center_charge);
        dataLayout = (LinearLayout)rootView.findViewById(R.id.personal_center_data);
        problemLayout = (LinearLayout)rootView.findViewById(R.id.personal_center_common_problem);
        settingLayout = (LinearLayout)rootView.findViewById(R.id.personal_center_setting);
        goodsLayout = (LinearLayout) rootView.findViewById(R.id.personal_center_common_goods);
        shareLayout = (LinearLayout) rootView.findViewById(R.id.personal_center_common_share);
        //分享给朋友
        shareLayout.setOnClickListener(this);
        userCenterLayout.setOnClickListener(this);
        chargeLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        problemLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        newsButton = (ImageButton)rootView.findViewById(R.id.ibtn_news);
        newsButton.setOnClickListener(this);
    }

    /**
     * Finds the banner container on each call but builds a new closable wrapper around a Baidu
     * banner only while adLayout is null, so repeated calls add at most one ad; the close listener
     * lets the user remove it.
     */
    public void initAd() {
        // banner ad

        bannerContainer = (ViewGroup) rootView.findViewById(R.id.fl_baidu_banner);
        if (adLayout == null) {
            adLayout = new CloseableAdLayout(getContext());
            adLayout.setCloseVisible(true);
            adLayout.setOnCloseListener(new AdCloseListener(this));
            baiduAd = new AdBaiduLayout(getActivity(), "YOUR_BAIDU_AD_PLACE_ID");
            // The banner fills the wrapper, and the wrapper is then attached to the container.
            adLayout.addView(baiduAd, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));
            bannerContainer.addView(adLayout);
        }

    }

    /**
     * True until the first resume after authentication passes; that resume rebuilds the ad once,
     * and the flag then stays false for the life of the fragment.
     */
    private boolean adPending = true;

    @Override
    public void onResume() {
        Log.i("WoWifi", "FragmentMy OnResume().");
        super.onResume();
        g.a("FragmentMy");
        // Records this tab as the current one in ActivityMainTab's shared tab index.
        ActivityMainTab.tabIndex = "1";
        // Both refreshes use views built in onCreateView, which runs before onResume.
        refreshUserInfo();
        refreshAdVisibility();
    }

    /**
     * Shows the banner only while ActivityMainTab.authPassed is set, and otherwise hides it with
     * GONE so it takes no space. On the first authenticated resume the old wrapper is removed and
     * nulled so initAd creates a new wrapper and banner, and baiduAd then points at the new
     * banner.
     */
    private void refreshAdVisibility() {
        if (ActivityMainTab.authPassed) {
            baiduAd.setVisibility(View.VISIBLE);
            // 首次认证通过后重新创建广告
            if (adPending) {
                adPending = false;
                baiduAd.setVisibility(View.VISIBLE);
                bannerContainer.removeView(adLayout);
                adLayout = null;
                initAd();
            }
        } else {
            baiduAd.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        g.b("FragmentMy");
    }

    /**
     * 刷新界面wifi的图标和名称
     */
    public void refreshWifiState() {
        // Three cases: with no connection the header shows the fail icon and enables the button;
        // on WIFI it shows the SSID with a success or fail icon chosen by the authProcess
        // preference; on MOBILE it shows the mobile icon. Any other reported type leaves the
        // header unchanged.
        if (!DeviceUtil.isNetworkConnected(getContext())) {
            wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_fail);
            wifiTypeButton.setText("WIFI未开启");
            wifiTypeButton.setEnabled(true);
        } else {
            String connectType = DeviceUtil.getNetworkType(getContext());
            if ("WIFI".equals(connectType)) {
                // For example, on Wi-Fi with authProcess false the header shows the fail icon but
                // still names the connected network.
                if (PreferenceHelper.getBoolean2(getContext(), "authProcess")) {
                    wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_sucess);
               } else {
                    wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_fail);
                }

                wifiTypeButton.setText(getConnectedSsid());
                // The button is disabled on Wi-Fi and mobile and enabled only in the no-connection
                // case.
                wifiTypeButton.setEnabled(false);
            } else if ("MOBILE".equals(connectType)) {
                wifiStateIcon.setImageResource(R.drawable.icon_wifi_title_mobile);
                wifiTypeButton.setText("移动数据上网中");
                wifiTypeButton.setEnabled(false);
            }
        }
    }

    /**
     * Runs on every resume and after logout: it refreshes the Wi-Fi header first, then fills the
     * user block from preferences according to hasCustCode, and finally asks the host's
     * notification to redraw.
     */
    public void refreshUserInfo() {
        refreshWifiState();
        userPhoto = PreferenceHelper.getString2(getActivity(), "userPhoto");
        if (hasCustCode()) {
            // With an empty userPhoto preference no load starts, so the avatar keeps whatever
            // image it last showed.
            if (!TextUtils.isEmpty(userPhoto)) {
                if (avatarOptions == null) {
                    avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_user_avatar).
                            showImageForEmptyUri(R.drawable.default_user_avatar).
                            showImageOnFail(R.drawable.default_user_avatar).
                            cacheInMemory(true).cacheOnDisk(true).build();
                }

                ImageLoader.getInstance().displayImage(userPhoto, avatarImage, avatarOptions);
            }

            String username = PreferenceHelper.getString2(getActivity(), "nickName");
            String loginAccount = PreferenceHelper.getString2(getActivity(), "loginAccount");
            // An empty nickname shows the 未设置 placeholder instead of a blank line.
            if (TextUtils.isEmpty(username)) {
                nicknameText.setText("未设置");
            } else {
                nicknameText.setText(username);
            }
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(loginAccount);
            // Logged in: the login prompt in the host's notification is hidden; the logged-out
            // branch below shows it again.
            ActivityMainTab activity = (ActivityMainTab)this.getActivity();
            activity.notification.visibilityLogin(View.GONE);
        } else {
            // Logged out: default avatar, the click-to-login label and a hidden phone line.
            avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_user_avatar));
            nicknameText.setText(getResources().getString(R.string.personal_center_click_login));
            phoneText.setText("");
            phoneText.setVisibility(View.GONE);
            ((ActivityMainTab)this.getActivity()).notification.visibilityLogin(View.VISIBLE);
        }

        ((ActivityMainTab)this.getActivity()).notification.showNotification();
    }

    /**
     * The banner inside the current adLayout; it is replaced whenever initAd builds a new wrapper
     * and is read by refreshAdVisibility.
     */
    private AdBaiduLayout baiduAd;


    @Override
    public void onClick(View v) {
        // Base handling runs first; the switch then dispatches on the clicked view's id.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.ibtn_news:
                startActivity(createIntent(ActivityMessageCentrality.class));
                break;

            case R.id.personal_ll_center_user: //未登录时进入登录界面
                // The user block acts only when logged out; a click while logged in does nothing.
                if (!hasCustCode()) {
                    startActivity(createIntent(ActivityLogin.class));
                }
                break;

            case R.id.personal_ll_center_charge: //缴费按钮
                if (!hasCustCode()) {
                    showLoginDialog();
                } else {
                    String vnoCode = PreferenceHelper.getString2(getContext(), "vnoCode");
                    Log.i("vnoCodeFragment", vnoCode);
                    // A vnoCode of APP asks the user to connect to the factory Wi-Fi first:
                    // confirming dismisses the dialog and switches the host to its Wi-Fi tab, and
                    // the return skips the request.
                    if ("APP".equals(vnoCode)) {
                        dialog = new DefaultDialog(getContext(), R.style.XDialog, "请先连接工厂Wi-Fi后，再进行缴费", "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                ((ActivityMainTab) getActivity()).showWifiTab();
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    }
                    QryVnoInfoBodyBean qryVnoInfoBodyBean = new QryVnoInfoBodyBean();
                    qryVnoInfoBodyBean.vnoCode = vnoCode;
                    // Requests operator info for the stored vnoCode; the reply is handled in
                    // visitSuccess under request code 0.
                    baseHttpVisit.sendRequestWithVnoCode("qryVnoInfo", qryVnoInfoBodyBean, -1, 0, true);
                }
                break;
            case R.id.personal_center_common_goods: //我的套餐
                if (!hasCustCode()) {
                    showLoginDialog();
                } else { // 已经登录
                    // The profile and package screens need both a login and a network connection;
                    // login is checked first, and each missing condition gets its own dialog.
                    if (!DeviceUtil.isNetworkConnected(getContext())) {
                        showNoNetworkDialog();
                    } else {
                        startActivity(createIntent(MyPackageActivity.class));
                    }
                }
                break;
            case R.id.personal_center_data:  //个人资料
                if (!hasCustCode()) {
                    showLoginDialog();
                } else { // 已经登录
                    if (!DeviceUtil.isNetworkConnected(getContext())) {
                        showNoNetworkDialog();
                    } else {
                        startActivity(createIntent(ActivityPersonalProfile.class));
                    }
                }
                break;
            case R.id.personal_center_common_problem: //常见问题
                // Sets the shared tab index to 2 before opening the web page, which receives its
                // title and page address as extras.
                ActivityMainTab.tabIndex = "2";
                Intent intent = createIntent(ActivityWebContent.class);
                intent.putExtra("title", getString(R.string.common_problem));
              //去网页端的常见问题
                intent.putExtra("webUrl", "http://203.0.113.10:9191/app/problem/problem.html");
                startActivity(intent);
                break;

            case R.id.personal_center_setting://设置
                    // Settings and sharing open without any login or network check.
                    startActivity(createIntent(ActivitySetting.class));
               break;

            case R.id.personal_center_common_share://分享给朋友
                startActivity(createIntent(ActivityORCode.class));
                break;
            default:
                break;
        }

    }



    /**
     * 退出登录清空界面
     */
    @Override
    public void onLogoutDone() {
        // Re-reads login state through refreshUserInfo so the user block matches the state after
        // logout.
        refreshUserInfo();
    }

    @Override
    public void visitSuccess(String result, int... requestCode) {
        try {
            // Only request code 0 (operator info) is handled; any other code falls through without
            // effect.
            switch (requestCode[0]) {
                //查询运营商信息
                case 0:

                    HeadBean headBean = JsonUtils.fromJson(result, HeadBean.class);
                    // A retflag of 0 means success; the same JSON is then parsed again as a
                    // QryVnoInfoBean to reach its body.
                    if ("0".equals(headBean.head.retflag)) {
                        QryVnoInfoBean qryVnoInfoBean = JsonUtils.fromJson(result,QryVnoInfoBean.class);
                         // For example, BusinessMode B06 opens the contact recharge screen with
                         // the parsed bean as an extra and clears showRechargeFlag; any other
                         // value, null included, opens the payment MainActivity and sets the flag.
                         if (qryVnoInfoBean.body.BusinessMode != null && "B06".equals(qryVnoInfoBean.body.BusinessMode)) {
                                Intent i = new Intent(getActivity(), ActivityContactRecharge.class);
                                i.putExtra("qryVnoInfoBean",qryVnoInfoBean );
                                startActivity(i);
                                showRechargeFlag = false;
                         } else {
                                startActivity(createIntent(MainActivity.class));
                                showRechargeFlag = true;
                         }
                    } else {
                        // On failure the server's reason is shown if present, and otherwise a
                        // generic retry message.
                        if (!TextUtils.isEmpty(headBean.head.reason)) {
                            ToastUtil.showToast(context, headBean.head.reason);
                        } else {
                            ToastUtil.showToast(context, "获取WIFI套餐异常,请重试", Toast.LENGTH_LONG);
                        }
                    }
                    break;

            }
        } catch (Exception e) {
            // Parse or navigation failures are logged and the user sees a generic message.
            Log.e("tag", "visitSuccess failed", e);
            ToastUtil.showToast(context, "获取WIFI套餐异常,请重试", Toast.LENGTH_LONG);
        }
    }

}
