/*
 * Hosts the app's five bottom tabs as fragments in one container and routes launch intents,
 * notifications, broadcasts and server replies to them. switchTab and the show...Tab methods
 * create each tab fragment on first use, mark its button and swap it in; the recommend and video
 * tabs first require a customer code, else a login prompt appears. Connectivity broadcasts start
 * InternetChecker, whose callbacks update the static authPassed flag and push the new Wi-Fi state
 * into every fragment already created. On each resume it logs in again with saved credentials, and
 * visitSuccess parses replies by request code: login results and the recharge query.
 */
package com.evmelio.android.wowifi.ui.main;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.paycost.activity.MainActivity;
import com.evmelio.android.wowifi.ui.find.FragmentFind;
import com.evmelio.android.wowifi.ui.find.FragmentVideo;
import com.evmelio.android.wowifi.ui.index.FragmentIndex;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.bean.QryVnoInfoBodyBean;
import com.evmelio.android.wowifi.ui.main.xuanfuwindow.FloatManager;
import com.evmelio.android.wowifi.ui.my.FragmentMy;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityUpdateDeviceNumber;
import com.evmelio.android.wowifi.ui.my.loginout.bean.LoginBean;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Login;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.activity.ActivityContactRecharge;
import com.evmelio.android.wowifi.ui.my.recharge.wifi.bean.QryVnoInfoBean;
import com.evmelio.android.wowifi.ui.task.FragmentTask;
import com.evmelio.android.wowifi.ui.wifi.FragmentWifi;
import com.evmelio.android.wowifi.ui.wifi.InternetChecker;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.SocialShareManager;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.UserStatisticsHelper;
import com.evmelio.android.wowifi.util.appupdate.UpdateApp;
import com.evmelio.android.wowifi.widget.XNotificationCompat;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.umeng.socialize.sso.t;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;

/**
 * Also acts as the click listener for the tab buttons and as the InternetChecker listener; the tab
 * constants are the values carried in the "current" intent extra and passed to switchTab.
 */
public class ActivityMainTab extends BaseActivity implements BaseFragment.FragmentCallback, InternetChecker.InternetCheckListener {
    public static final int TAB_HOME = 0;

    public static final int TAB_RECOMMEND = 1;

    public static final int TAB_WIFI = 2;

    public static final int TAB_TASK = 3;

    public static final int TAB_PERSONAL = 4;

    private static final String TAG = ActivityMainTab.class.getSimpleName();

    /**
     * Static so other screens can read it; starts true, is set true by onInternetConnected and
     * false by onInternetBlocked, and decides whether handleIntent defaults to the home or the
     * Wi-Fi tab.
     */
    public static boolean authPassed = true;
    /**
     * In this file it is only ever cleared, by onInternetBlocked.
     */
    public static boolean authRequired = true;
    public static String launchTime;

    private Button btnHome, btnRecommend, btnWifi, btnTask, btnPersonal;

    private Button selectedButton;

    private final int defaultTab = TAB_RECOMMEND;

    /**
     * Tab fragments are created on first use and then reused; null means the tab has not been
     * opened yet, and refreshAllFragments skips those.
     */
    public FragmentFind findFragment;
    public FragmentIndex indexFragment;
    public FragmentWifi wifiFragment;
    public FragmentTask taskFragment;
    public FragmentMy myFragment;
    public FragmentVideo videoFragment;

    private InternetChecker wifiPresenter;

    private ConnectionChangeReceiver connectionReceiver;

    DefaultDialog exitDialog;

    public XNotificationCompat notification;

    private String notifiMsg, appUserId, activityAction;

    DefaultDialog notifyDialog2;
    private String loginAccount, loginPassword;
    private Login loginLogic;

    private FloatManager floatManager;
    /**
     * Static and written through this in switchTab: "1" for home, "2" for recommend; the other
     * tabs leave the previous value.
     */
    public static String tabIndex = "";

    DefaultDialog testEnvDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        recordLaunchTime();

        // Init the Presenter
        wifiPresenter = new InternetChecker(this);
        // Results of checkInternet come back through onInternetConnected or onInternetBlocked on
        // this activity.
        wifiPresenter.setListener(this);
        // Created once per activity instance and labelled with the package name; onResume and
        // handleIntent change its views later.
        if (notification == null) {
            notification = new XNotificationCompat(ActivityMainTab.this);
            notification.setContent(this.getPackageName());
        }

        // 记录当前Activity
        ((BaseApplication) getApplication()).setCurrentActivity(this);

        // Must run after the notification exists, because handleIntent inside initLayout may call
        // notification.setVisibility.
        initLayout();

        // 判断是否是第一次启动应用程序
        int curVersion = DeviceUtil.getVersionCode(this);
        int savedVersion = PreferenceHelper.getSavedVersionCode(this);
        // -1 means no version is stored yet. Example: saved 5 and current 6 marks the start as not
        // first and stores 6; saved 6 and current 6 only clears the flag.
        if (savedVersion == -1) {
            PreferenceHelper.putBoolean(this, "is_first_start_app", true);
            PreferenceHelper.saveVersionCode(this, curVersion);
        } else if (curVersion > savedVersion) {
            PreferenceHelper.putBoolean(this, "is_first_start_app", false);
            PreferenceHelper.saveVersionCode(this, curVersion);
        } else {
            PreferenceHelper.putBoolean(this, "is_first_start_app", false);
        }

        // 添加悬浮窗
        floatManager = new FloatManager(this);
        // The float window is hidden again in onDestroy.
        floatManager.show();
        // Any broadcast with this action opens the video tab through FragmentActionReceiver; the
        // receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.fragment.action");
        fragmentReceiver = new FragmentActionReceiver();
        context.registerReceiver(fragmentReceiver, intentFilter);
    }

    /**
     * 记录应用程序运行时间
     */
    private void recordLaunchTime() {
        launchTime = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
    }

    private void showTestEnvDialog() {
        if (testEnvDialog == null) {
            testEnvDialog = new DefaultDialog(this, "你的操作环境为开发内部测试版环境，该环境只做内部测试，不能当作正式环境使用。如果不是本公司内部人员，请立即停止使用", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    testEnvDialog.dismissDialog();
                }
            });
        }
        testEnvDialog.showDialog();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the login entry in the notification follows the current
        // customer-code state.
        if (!hasCustCode()){
            notification.visibilityLogin(View.VISIBLE);
        }else{
            notification.visibilityLogin(View.GONE);
        }

        notification.showNotification();

        // 尝试登录
        loginLogic = new Login(this);
        loginAccount = getPrefString("loginAccount");
        loginPassword = getPrefString("loginPassword");
        if (!TextUtils.isEmpty(loginAccount) && !TextUtils.isEmpty(loginPassword)) {
            loginLogic.loginWithResId(httpVisit, loginAccount, loginPassword, -1, false, true);
        }
    }

    @Override
    protected void initLayout() {
        btnHome = (Button) findViewById(R.id.btn_tab_home);
        btnRecommend = (Button) findViewById(R.id.btn_tab_recommend);
        btnWifi = (Button) findViewById(R.id.btn_tab_wifi);
        btnTask = (Button) findViewById(R.id.btn_tab_task_module);
        btnPersonal = (Button) findViewById(R.id.btn_tab_personal_module);

        // Registered here and unregistered in onDestroy, so the connectivity receiver lives as
        // long as the activity.
        registerConnectionReceiver();

        bindTabClicks();
        checkStoragePermission();

        // The launch intent goes through the same path as later intents delivered to onNewIntent.
        handleIntent(getIntent());
    }

    /**
     * Only checks the storage permissions and never requests them: the update check runs when both
     * are granted or the device needs no runtime permissions; otherwise a toast is shown and the
     * check is skipped.
     */
    public void checkStoragePermission() {
        if (DeviceUtil.needsRuntimePermission()) {
            int permissionWrite = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int permissionRead = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionWrite == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED) {
                checkAppUpdate();
            } else {
                ToastUtil.showToast(this, "已拒绝我的wifi获取读写权限", Toast.LENGTH_LONG);
            }
        } else {
            checkAppUpdate();
        }
    }

    private void handleIntent(Intent intent) {
        // Without a "current" extra the start tab is home while authPassed holds, else Wi-Fi; an
        // explicit value wins either way.
        if (authPassed) {

            int i = intent.getIntExtra("current", TAB_HOME);
            switchTab(i);
        } else {
            int i = intent.getIntExtra("current", TAB_WIFI);
            switchTab(i);
        }
        // Read before the extras below because handleActivityNotify decides on it.
        appUserId = PreferenceHelper.getString(this, "appUserId");

        // When both notifiMsg and activity are present, the activity action runs at once and again
        // when the user confirms the dialog.
        if (intent.hasExtra("notifiMsg")) {
            notifiMsg = intent.getStringExtra("notifiMsg");

            showNotifiDialog();
        }
        if (intent.hasExtra("activity")) {
            activityAction = intent.getStringExtra("activity");
            handleActivityNotify();

        }
        // Only "login" builds an intent to start; "recharge" and "viode" act directly and "sign"
        // just shows a toast. Any action value, known or not, hides the notification.
        if (intent.hasExtra("action")) {
            Intent intent2 = null;
            String message1 = intent.getStringExtra("action");

            if ("login".equals(message1)) {
                intent2 = createIntent(ActivityLogin.class);
            } else if ("sign".equals(message1)) {
                ToastUtil.showToast(this, R.string.yet_open);

            } else if ("recharge".equals(message1)) {
                checkVnoAndRecharge();
            } else if ("viode".equals(message1)) {
                showVideoTab();
            }
            if (intent2 != null) {
                startActivity(intent2);
            }
            notification.setVisibility(View.GONE);
        }
        //清空intent
        if (intent.hasExtra("activity")) {
            intent.removeExtra("activity");
        }
        if (intent.hasExtra("notifiMsg")) {
            intent.removeExtra("notifiMsg");
        }
        if (intent.hasExtra("current")) {
            intent.removeExtra("current");
        }
        if (intent.hasExtra("action")) {
            intent.removeExtra("action");
        }

    }


    /**
     * Acts only when no appUserId is stored. "devicenumber" opens the device-number screen unless
     * isNewDviceNumber is true, in which case it opens login; "close" switches to the personal
     * tab.
     */
    final void handleActivityNotify() {
        if (TextUtils.isEmpty(appUserId)) {// 未登录
            if ("devicenumber".equals(activityAction)) {
                if (!PreferenceHelper.getBoolean(this, "isNewDviceNumber")) {
                    Intent intent = new Intent(this, ActivityUpdateDeviceNumber.class);
                    startActivity(intent);
                } else {
                    Intent intent3 = new Intent(this, ActivityLogin.class);
                    startActivity(intent3);
                }


            } else if ("close".equals(activityAction)) {// 关闭
                Log.i("ActivityMainTab", "notify----->" + activityAction);
                switchTab(TAB_PERSONAL);

            }

        }
    }

    /**
     * Builds a new dialog each time into notifyDialog2, a field checkVnoAndRecharge also reuses;
     * confirming runs handleActivityNotify before dismissing.
     */
    private void showNotifiDialog() {
        notifyDialog2 = new DefaultDialog(this, notifiMsg, "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleActivityNotify();
                notifyDialog2.dismiss();
            }
        });
        notifyDialog2.showDialog();
    }

    /**
     * Intents delivered to an existing instance arrive here and would otherwise never reach
     * handleIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The activity is the listener for all five buttons; onClick dispatches by view id.
     */
    private void bindTabClicks() {
        btnHome.setOnClickListener(this);
        btnRecommend.setOnClickListener(this);
        btnWifi.setOnClickListener(this);
        btnTask.setOnClickListener(this);
        btnPersonal.setOnClickListener(this);
    }

    /**
     * 切换标签页
     */
    public void switchTab(int tabIndex) {
        // An unknown index matches no case and changes nothing.
        switch (tabIndex) {
            case TAB_HOME:
                if (findFragment == null) {
                    findFragment = new FragmentFind();
                }

                selectTabButton(btnHome);
                showFragment(findFragment);
                // this.tabIndex names the static String field, not the int parameter that shadows
                // it.
                this.tabIndex = "1";
                break;
            case TAB_RECOMMEND:
                // tabIndex becomes "2" even when the login prompt is shown instead of the tab.
                showRecommendTab();
                this.tabIndex = "2";
                break;
            case TAB_WIFI:
                if (wifiFragment == null) {
                    wifiFragment = new FragmentWifi();
                }
                selectTabButton(btnWifi);
                showFragment(wifiFragment);
                break;
            case TAB_TASK:
                showVideoTab();
                break;
            case TAB_PERSONAL:
                if (myFragment == null) {
                    myFragment = new FragmentMy();
                }
                selectTabButton(btnPersonal);
                showFragment(myFragment);
                break;
        }
    }

    /**
     * 显示视频Tab
     */
    public void showVideoTab(){
        if (!hasCustCode()) {
            showLoginAlertDialog();
        }else{
            if (videoFragment == null) {
                videoFragment = new FragmentVideo();
            }
            selectTabButton(btnTask);
            showFragment(videoFragment);
        }
    }

    /**
     * 显示推荐Tab
     */
    public void showRecommendTab(){
        if (!hasCustCode()) {
            showLoginAlertDialog();
        }else{
            if (indexFragment == null) {
                indexFragment = new FragmentIndex();
            }
            selectTabButton(btnRecommend);
            showFragment(indexFragment);
        }
    }

    /**
     * 刷新我的界面
     */
    public void refreshMyFragment() {
        if (myFragment != null && myFragment.isAdded()) {
            myFragment.refreshUserInfo();
        }
    }

    /**
     * The selected button is disabled so a second tap does nothing; the previous one is re-enabled
     * unless it has the same id.
     */
    private void selectTabButton(Button newSelectedButton) {
        if (selectedButton != null && selectedButton.getId() != newSelectedButton.getId()) {
            selectedButton.setEnabled(true);
        }
        newSelectedButton.setEnabled(false);
        selectedButton = newSelectedButton;
    }

    /**
     * An attached fragment is left as is, so reselecting the visible tab does not rebuild it. Each
     * switch is pushed on the back stack, and commitAllowingStateLoss lets it go through even
     * after the activity state has been saved, at the cost of that change being lost on restore.
     */
    private void showFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            Log.i(TAG, "Fragment replace");
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.real_tabcontent, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    private void checkAppUpdate() {
        if (DeviceUtil.shouldCheckUpdate(this)) {
            UpdateApp updateTask = new UpdateApp(this, false);
            updateTask.checkUpdate();
        }
    }

    @Override
    public void onClick(View v) {
        // While appForeground is false a tap only re-runs the storage permission check and is not
        // recorded.
        if (!BaseApplication.appForeground) {
            checkStoragePermission();
        } else {
            switch (v.getId()) {
                case R.id.btn_tab_home:
                    switchTab(TAB_HOME);
                    break;
                case R.id.btn_tab_recommend:
                    switchTab(TAB_RECOMMEND);
                    break;
                case R.id.btn_tab_wifi:
                    // Wi-Fi goes through showWifiTab so the location permission is requested first
                    // on devices that need it.
                    showWifiTab();
                    break;
                case R.id.btn_tab_task_module:
                    switchTab(TAB_TASK);
                    break;
                case R.id.btn_tab_personal_module:
                    switchTab(TAB_PERSONAL);
                    break;
                default:
                    break;
            }

            // 记录点击事件
            UserStatisticsHelper.recordTabClick(getUserStatisticsDao(), v);
        }

    }

    @Override
    public void onBackPressed() {
        exitDialog = new DefaultDialog(this, R.style.XDialog, "是否退出应用？", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
                ((BaseApplication) getApplication()).exitApp();
            }
        }, "取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    public void visitError(int... msgType) {
        super.visitError(msgType);
    }

    /**
     * Request code 1 pairs with case 1 in handlePermissionResult, which opens the tab whether or
     * not permission was granted, adding a toast on denial.
     */
    public void showWifiTab() {
        if (DeviceUtil.needsRuntimePermission()) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if ( permission!= PackageManager.PERMISSION_GRANTED) {
                // 没有授权，申请定位权限
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            } else {
                // 有权限，进行正常操作。
                switchTab(TAB_WIFI);
            }
        } else {
            switchTab(TAB_WIFI);
        }

    }

    /**
     * vnoCode "APP" cannot be paid here: the user is asked to connect to the factory Wi-Fi, and
     * confirming opens the Wi-Fi tab. Any other value, including null, is sent as a qryVnoInfo
     * query.
     */
    public void checkVnoAndRecharge() {

        String vnoCode = PreferenceHelper.getString(this, "vnoCode");
        if("APP".equals(vnoCode)){
            notifyDialog2 = new DefaultDialog(this, R.style.XDialog, "请先连接工厂Wi-Fi后，再进行缴费", "确定", new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    notifyDialog2.dismiss();
                    showWifiTab();
                }
            },"取消", new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    notifyDialog2.dismiss();
                }
            });
            notifyDialog2.show();
        }else{
            QryVnoInfoBodyBean bean = new QryVnoInfoBodyBean();
            bean.vnoCode = vnoCode;
            httpVisit.sendRequestWithVnoCode("qryVnoInfo", bean, -1,1, true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // requestCode即申请权限时传入的请求码
        switch (requestCode) {
            case 1:
                // 如果用户同意授权，则执行下一步
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 成功获取权限
                    switchTab(TAB_WIFI);
                } else {
                    // 提示用户手动打开权限
                    ToastUtil.showToast(this, "您没有开启定位权限", Toast.LENGTH_LONG);
                    switchTab(TAB_WIFI);
                } break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without app state the result is ignored; otherwise it is passed on only when the lookup
        // by requestCode returns a non-null handler.
        SocialShareManager appState = ((BaseApplication) getApplication()).getAppState();
        if ( appState != null ) {
            t ssoHandler =  appState.getSocialService().c().a(requestCode);
            if ( ssoHandler != null ) {
                ssoHandler.a( requestCode, resultCode, data );
            }
        }
    }

    @Override
    protected void onDestroy() {
        // 隐藏悬浮窗
        floatManager.hide();

        super.onDestroy();
        // 注销广播接收器
        unregisterReceiver(connectionReceiver);
        unregisterReceiver(fragmentReceiver);
    }

    @Override
    public void onActionRequested() {
        switchTab(TAB_TASK);
    }

    private void registerConnectionReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        registerReceiver(connectionReceiver, filter);
    }

    @Override
    public void onInternetConnected() {
        Log.i("onInternetSuccess", "");
        authPassed = true;
        // The preference keeps the result beyond this process; every created fragment then redraws
        // its Wi-Fi state.
        PreferenceHelper.putBoolean(this, "authProcess", true);

        refreshAllFragments();
    }

    @Override
    public void onInternetBlocked() {
        Log.i("onInternetSuccess", "");
        PreferenceHelper.putBoolean(this, "authProcess", false);

        // Both flags are cleared, so later intents without a "current" extra open the Wi-Fi tab.
        authRequired = false;
        authPassed = false;

        refreshAllFragments();
    }

    private void refreshAllFragments() {
        if (findFragment != null) {
            findFragment.updateWifiState();
        }

        if (indexFragment != null) {
            indexFragment.updateWifiState();
        }

        if (wifiFragment != null) {
            // The Wi-Fi fragment's refresh takes an argument, and false is passed on every call
            // from here.
            wifiFragment.updateWifiState(false);
        }

        if (videoFragment != null) {
            videoFragment.updateWifiState();
        }

        if (myFragment != null) {
            myFragment.refreshWifiState();
        }
    }

    @Override
    public void visitSuccess(String result, int... what) {
        try {
            // what[0] is the request code: 0 is a login reply, 1 a VNO info reply; any other code
            // is ignored.
            switch (what[0]) {
                case 0:
                    LoginBean loginBean = JsonUtils.fromJson(result, LoginBean.class);
                    loginLogic.handleLoginResponse(loginBean);
                    break;
                case 1:
                    HeadBean headBean = JsonUtils.fromJson(result, HeadBean.class);
                    // The header is parsed first, and only retflag "0" goes on to the full body.
                    // Business mode "B06" opens the contact-recharge screen with the parsed bean;
                    // any other mode opens MainActivity.
                    if ("0".equals(headBean.head.retflag)) {
                        QryVnoInfoBean qryVnoInfoBean = JsonUtils.fromJson(result, QryVnoInfoBean.class);
                        if(qryVnoInfoBean.body.BusinessMode!=null && "B06".equals(qryVnoInfoBean.body.BusinessMode)){
                            Intent intent = new Intent(ActivityMainTab.this, ActivityContactRecharge.class);
                            intent.putExtra("qryVnoInfoBean", qryVnoInfoBean);
                            startActivity(intent);
                        }else{
                            startActivity(createIntent(MainActivity.class));
                        }
                    }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 网络连接变化广播接收器
     *
     */
    public class ConnectionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every connectivity change sets isContinueAuthProcess, redraws the fragments with the
            // current state, then asks the checker to test internet again; its result causes a
            // second refresh through the listener callbacks.
            String networkType = DeviceUtil.getNetworkType(context);
            Log.i(TAG, networkType + "");
            PreferenceHelper.putBoolean(context, "isContinueAuthProcess", true);
            refreshAllFragments();
            wifiPresenter.checkInternet(false);
        }
    }

    /**
     * Lets other components open the video tab by broadcast, still behind the customer-code check.
     */
    class FragmentActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fragment.action"))
                showVideoTab();
        }
    }

    /**
     * Assigned in onCreate and unregistered in onDestroy.
     */
    FragmentActionReceiver fragmentReceiver;
}
