/*
 * Launch screen. On the first start in the process, onCreate runs an InternetChecker; when the
 * start flow has already run (isExiting() true), it goes straight to enterApp. It also stores the
 * last known GPS or network location in the static longitude and latitude and subscribes to
 * updates. Each connectivity callback tries auto-login with the saved account and password; the
 * reply arrives in visitSuccess or visitError, or, with no credentials, the flow moves on at once
 * through enterApp or enterMainTab. On first entry those call initLayout, which checks storage
 * permission and then checkVersionAndNavigate, which picks the guide, the main tab or the web view
 * from the saved and current version codes.
 */
package com.evmelio.android.wowifi.ui.startpage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.ui.my.loginout.bean.LoginBean;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Login;
import com.evmelio.android.wowifi.ui.wifi.InternetChecker;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.DeviceUuid;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;

import java.util.List;

import org.json.JSONException;

/**
 * Description: 启动页面
 */
public class ActivityStart extends BaseActivity implements InternetChecker.InternetCheckListener {

    /**
     * Set to false after the first-install guide and to true on the upgrade guide or a normal
     * redirect.
     */
    public static boolean guideShown;

    /**
     * Assigned at the end of each connectivity callback: false when connected, true when blocked.
     * It chooses between ActivityMainTab and ActivityWebview.
     */
    public static boolean goToMainTab;

    public static boolean networkCheckDone;

    /**
     * Passed to ActivityGuide as the "isNetWorkFlag" extra.
     */
    public static boolean networkAvailable;

    /**
     * Longitude from the last fix passed to saveLocation, stored as a string; latitude is kept the
     * same way below.
     */
    public static String longitude;

    public static String latitude;

    private String bestProvider;

    /**
     * True when the flow continues without a login request in flight (no saved credentials, or the
     * app had already started). Cleared once a login reply or error arrives. When true,
     * checkVersionAndNavigate redirects through StartRedirectTask after a delay.
     */
    private boolean pendingAutoLogin;

    private Login loginLogic;

    private String account, password;

    private InternetChecker internetChecker;

    private LocationManager locationManager;

    /**
     * 运行时权限申请请求码
     */
    private final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        internetChecker = new InternetChecker(context);
        internetChecker.setListener(this);

        // isExiting() becomes true once enterApp or enterMainTab has run, so later launches in the
        // same process skip the connectivity check.
        if (!((BaseApplication) getApplication()).isExiting()) { // 程序 第一次启动，检测网络
            internetChecker.checkInternet();
        } else { // 程序 已经启动
            pendingAutoLogin = true;
            enterApp();
        }

        // Location setup runs after the startup branch and returns early when neither GPS nor
        // network location is enabled, leaving longitude and latitude unchanged.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = locationManager.getProviders(true);

        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            bestProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            bestProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            // 未开启定位
            return;
        }
        // Either fine or coarse permission is enough; without both, location is skipped silently.
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Location location = locationManager.getLastKnownLocation(bestProvider);
            if (location != null) {
                saveLocation(location);
            }
            // Asks for updates at most every 10000 ms and only after a move of at least 1 metre.
            locationManager.requestLocationUpdates(bestProvider, 10000, 1, locationListener);
        }
    }

    public void saveLocation(Location location) {
        // Appending "" converts each double through its default string form; for example, 116.4
        // becomes "116.4".
        longitude = location.getLongitude() + "";
        latitude = location.getLatitude() + "";
    }

    /**
     * A field initializer runs when the activity is constructed, so the listener exists before
     * onCreate registers it.
     */
    LocationListener locationListener = new LocationChangeListener(this);

    /**
     * Differs from enterMainTab only in the forwarded intent: this one adds no "current" extra.
     */
    private void enterApp() {
        if (!((BaseApplication) getApplication()).isExiting()) {
            initLayout();
        } else {
            Intent mainTabIntent = getIntent();
            mainTabIntent.setClass(this, ActivityMainTab.class);
            startActivity(mainTabIntent);
            finish();
        }
        ((BaseApplication) getApplication()).setExiting(true);
    }

    private void enterMainTab() {
        if (!((BaseApplication) getApplication()).isExiting()) {
            initLayout();
        } else {
            Intent mainTabIntent = getIntent();
            mainTabIntent.setClass(this, ActivityMainTab.class);
            mainTabIntent.putExtra("current", 2);
            startActivity(mainTabIntent);
            finish();
        }
        ((BaseApplication) getApplication()).setExiting(true);
    }

    @Override
    protected void initLayout() {
        com.umeng.a.g.e(false);
        com.umeng.a.g.d(false);
        cn.waps.c_2.a("YOUR_WAPS_APP_ID", "baidu", this);
        net.youmi.android.a_2.a(context).a("YOUR_YOUMI_APP_ID", "YOUR_YOUMI_APP_SECRET", false, true);

        // Navigation waits on the storage permission; the continuation runs either here or in
        // handlePermissionResult.
        checkStoragePermission();


    }

    /**
     * 运行时申请权限
     */
    public void checkStoragePermission() {
        // Without runtime permissions, or with both permissions already granted, navigation
        // proceeds at once.
        if (DeviceUtil.needsRuntimePermission()) {
            // Read/Write file Permission
            int sdCardWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int sdCardReadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

            if (sdCardWritePermission == PackageManager.PERMISSION_GRANTED &&
                    sdCardReadPermission == PackageManager.PERMISSION_GRANTED) { // 已经授权，继续app的其他流程
                checkVersionAndNavigate();
            } else { // 未授权，申请授权（此时会弹出权限选择对话框）
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , requestCode);
            }
        } else {
            checkVersionAndNavigate();
        }
    }

    private void checkVersionAndNavigate() {
        // Compares the installed version code with the saved one to choose between the guide and
        // the normal redirect.
        int currentVersionCode = DeviceUtil.getVersionCode(this);
        int savedVersionCode = PreferenceHelper.getSavedVersionCode(this);
        Log.i("WoWifi", "wowifi current version:" + currentVersionCode);
        Log.i("WoWifi", "wowifi saved version:" + savedVersionCode);
        // Makes sure a UUID exists before branching; the -1 branch below clears it and creates a
        // new one.
        DeviceUuid.getUuid(this);
        // A saved code of -1 is treated as a first run: the guide opens with a new intent and
        // guideShown is set to false.
        if (savedVersionCode == -1) {
            Intent intent = createIntent(ActivityGuide.class).putExtra("isNetWorkFlag", networkAvailable);
            startActivity(intent);
            DeviceUuid.clearUuid(this);
            DeviceUuid.getUuid(this);
            guideShown = false;
            finish();
        } else if (currentVersionCode > savedVersionCode) {
            Intent intent = getIntent();
            intent.setClass(this, ActivityGuide.class);
            intent.putExtra("isNetWorkFlag", networkAvailable);
            guideShown = true;
            startActivity(intent);
            finish();
        } else {
            if (pendingAutoLogin) {
                // Waits 1500 ms on the main-thread handler before StartRedirectTask takes over.
                handler.postDelayed(new StartRedirectTask(this), 1500);
            } else {
                Intent intentStart = getIntent();
                if (goToMainTab) {
                    intentStart.setClass(this, ActivityMainTab.class);
                } else {
                    intentStart.setClass(this, ActivityWebview.class);
                }
                guideShown = true;
                // Only the main-tab target gets "current" = 2.
                if (goToMainTab) {
                    intentStart.putExtra("current", 2);
                }
                startActivity(intentStart);
                finish();
            }
        }
    }

    /**
     * 运行时权限处理结果回调
     * @param requestCode 权限请求码
     * @param permissions 申请的权限
     * @param grantResults 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1: // storage permission result
                // Only the write-storage result, grantResults[0], decides the branch; an empty
                // array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 用户允许
                    checkVersionAndNavigate();
                } else { // 用户拒绝
                    ToastUtil.showToast(this, "已拒绝我的wifi获取读写权限", Toast.LENGTH_LONG);

                    // Denial drops the saved login and moves on to StartMainTask after 1500 ms,
                    // without checking the version.
                    clearUserPrefs();
                    handler.postDelayed(new StartMainTask(this), 1500);

                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the same eight login keys that ActivitySetting clears on certain logout replies.
     */
    private void clearUserPrefs() {
        PreferenceHelper.removePreference(context, "custCode");
        PreferenceHelper.removePreference(context, "password");
        PreferenceHelper.removePreference(context, "loginPassword");
        PreferenceHelper.removePreference(context, "vnoCode");
        PreferenceHelper.removePreference(context, "vnoName");
        PreferenceHelper.removePreference(context, "custName");
        PreferenceHelper.removePreference(context, "userPhoto");
        PreferenceHelper.removePreference(context, "nickName");
    }

    @Override
    public void visitSuccess(String response, int... requestCode) {
        try {
            // Only request code 0 is parsed; whatever handleLoginResponse decides, startup then
            // continues through enterApp.
            switch (requestCode[0]) {
                case 0:
                    LoginBean loginBean = JsonUtils.fromJson(response, LoginBean.class);
                    loginLogic.handleLoginResponse(loginBean);
                    pendingAutoLogin = false;
                    enterApp();
                    break;
            }
        } catch (JSONException e) {
            // A malformed login reply still lets startup continue, so the user is not left on this
            // screen.
            pendingAutoLogin = false;
            enterApp();
            e.printStackTrace();
        }
    }

    @Override
    public void visitError(int... requestCode) {
        // A failed login request continues startup the same way a reply does.
        pendingAutoLogin = false;
        enterApp();
    }

    /**
     * Created during construction on the main thread, so the delayed tasks also run there.
     */
    Handler handler = new Handler();

    @Override
    public void onInternetConnected() {
        networkAvailable = true;
        Log.i("ActivityStart.onInternetSuccess", "-------->能上网");

        if (loginLogic == null) {
            loginLogic = new Login(this);
        }
        account = getPrefString("loginAccount");
        password = getPrefString("loginPassword");

        // Auto-login is tried only when both the account and the password are non-empty.
        if (!TextUtils.isEmpty(account) && TextUtils.isEmpty(password) == false) { // 账号和密码 都不为空
            // The reply goes to visitSuccess or visitError, and each of them calls enterApp.
            loginLogic.loginWithResId(httpVisit, account, password, -1, false, true);
        } else {
            pendingAutoLogin = true;
            enterApp();
        }
        goToMainTab = false;
    }

    /**
     * Without internet, the no-credentials path uses enterMainTab, which adds "current" = 2 when
     * it forwards an already-started app.
     */
    @Override
    public void onInternetBlocked() { // 不能上网
        Log.i("ActivityStart.onInternetFailed", "-------->不能上网");
        networkAvailable = false;
        if (loginLogic == null) {
            loginLogic = new Login(this);
        }
        account = getPrefString("loginAccount");
        password = getPrefString("loginPassword");

        if (!TextUtils.isEmpty(account) && TextUtils.isEmpty(password) == false) { // 账号和密码 都不为空
            loginLogic.loginWithResId(httpVisit, account, password, -1, false, true);
        } else {
            pendingAutoLogin = true;
            enterMainTab();
        }
        goToMainTab = true;
    }

}
