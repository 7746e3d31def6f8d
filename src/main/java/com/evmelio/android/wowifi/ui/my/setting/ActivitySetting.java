/*
 * Settings screen whose rows and button all route through onClick, which dispatches on view id to
 * sharing, password change, feedback, cache clearing, update checks, the about page and
 * login/logout. The cache size comes from AppConstants.fileDir on setup and is measured again
 * after clearing. On devices that need runtime permissions, the update check first requests
 * storage access with code 1111 and resumes in handlePermissionResult. Logout goes through the
 * Logout helper over httpVisit, and its server reply comes back in visitSuccess, keyed by request
 * code. updateLogoutText keeps the button label in line with hasCustCode() on setup, on resume and
 * after each logout reply.
 */
package com.evmelio.android.wowifi.ui.my.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.my.ActivityORCode;
import com.evmelio.android.wowifi.ui.my.about.ActivityAbout;
import com.evmelio.android.wowifi.ui.my.feedback.ActivityFeedback;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityModifyPassword;
import com.evmelio.android.wowifi.ui.my.loginout.logic.Logout;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.FileUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.util.appupdate.UpdateApp;
import com.evmelio.android.wowifi.widget.XTitleBar;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog2;

import org.json.JSONException;

/**
 * Description: 系统设置（分享、修改密码、反馈、清除缓存、检查更新、关于、登录/注销）
 */
public class ActivitySetting extends BaseActivity implements
        Logout.LogoutListener {

    private XTitleBar titleBar;
    private LinearLayout shareLayout;
    private LinearLayout passwordLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout updateLayout;
    private LinearLayout aboutLayout;
    private Button logoutButton;

    TextView clearCacheText;
    private TextView updateText;
    /**
     * Shared by the cache and logout confirmations, and replaced on every click. The inner
     * listeners reach the dialog through this field, so it must be assigned before the dialog is
     * shown.
     */
    DefaultDialog confirmDialog;
    private LoadingDialog2 loadingDialog;
    /**
     * Formatted size of AppConstants.fileDir, set in initLayout and set again after the cache is
     * cleared.
     */
    String cacheSize;

    /**
     * Created in initLayout and registered with setLogin(this), so logout progress comes back to
     * this activity through LogoutListener.
     */
    Logout logoutLogic;
    private UpdateApp appUpdater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        initLayout();
    }


    @Override
    protected void initLayout() {
        titleBar = (XTitleBar) findViewById(R.id.personal_module_feedback_navigation_bar);
        titleBar.setMidddleText(getResources().getString(
                R.string.personal_center_list_item_setting));
        titleBar.createActivityBackImageView(this);

        shareLayout = (LinearLayout) findViewById(R.id.ll_setting_share);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_personal_profile_password);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_setting_feedback);
        clearCacheLayout = (LinearLayout) findViewById(R.id.ll_setting_clear_cache);
        updateLayout = (LinearLayout) findViewById(R.id.ll_setting_update);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_setting_about);
        logoutButton = (Button) findViewById(R.id.btn_setting_logout);

        clearCacheText = (TextView) findViewById(R.id.tv_setting_clear_cache);
        updateText = (TextView) findViewById(R.id.tv_setting_update);

        shareLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // One updater instance serves both the direct check and the check that runs after the
        // permission grant.
        appUpdater = new UpdateApp(context, true);


        // Measures the same directory that the clear-cache action deletes, so the label shows what
        // a clear would remove.
        cacheSize = FileUtil.formatFileSize(FileUtil.getFileSizeByPath(AppConstants.fileDir));
        clearCacheText.setText(cacheSize);
        // Shows the installed version name, trimmed, next to the update row.
        updateText.setText(DeviceUtil.getVersionName(context).trim());

        // The label depends only on hasCustCode(), so it can be set before logoutLogic exists.
        updateLogoutText();
        logoutLogic = new Logout(context);
        logoutLogic.setLogin(this);

    }

    /**
     * Uses the same test as onClick: when hasCustCode() is true the button reads logout and
     * clicking it asks to confirm logout; otherwise it reads login and clicking it opens
     * ActivityLogin.
     */
    private void updateLogoutText() {
        if (hasCustCode())
            logoutButton.setText(getString(R.string.setting_logout));
        else
            logoutButton.setText(getString(R.string.setting_login));
    }


    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.g.a("ActivitySetting");
        com.umeng.a.g.b(this);
        // Refreshed on every resume, so returning from ActivityLogin shows the new login state.
        updateLogoutText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.g.b("ActivitySetting");
        com.umeng.a.g.a(this);
    }

    /**
     * Without runtime permissions the check runs at once. Otherwise both read and write storage
     * access must already be granted, or a request is made and the check continues in
     * handlePermissionResult.
     */
    public void checkForUpdate() {
        if (DeviceUtil.needsRuntimePermission()) {
            int sdCardWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int sdCardReadPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

            // Both permissions must be granted; if either is missing, both are requested together.
            if (sdCardWritePermission == PackageManager.PERMISSION_GRANTED &&
                    sdCardReadPermission == PackageManager.PERMISSION_GRANTED) {
                appUpdater.checkUpdate();
            } else {
                // handlePermissionResult switches on this same 1111 code, so the two must stay in
                // step.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}
                        , 1111);
            }

        } else {
            appUpdater.checkUpdate();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_personal_profile_password:
                if (hasCustCode()) {
                    // Password change needs a logged-in user and is started for a result with code
                    // 9999. Logged-out users get the login prompt instead.
                    startActivityForResult(createIntent(ActivityModifyPassword.class), 9999);
                } else {
                    showLoginAlertDialog();
                }

                break;

            case R.id.ll_setting_share:
                startActivity(new Intent(this, ActivityORCode.class));
                break;

            case R.id.ll_setting_feedback:
                startActivity(createIntent(ActivityFeedback.class));
                break;

            case R.id.ll_setting_clear_cache:
                confirmDialog = new DefaultDialog(context, "确定清除所有数据缓存吗？", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing drops the "user_history" preference as well as the files under
                        // fileDir.
                        PreferenceHelper.removePreference(context, "user_history");
                        FileUtil.deleteFiles(AppConstants.fileDir, true);
                        // The directory is measured again rather than the label being set to a
                        // fixed value, so any file that survives deletion still counts in the
                        // shown size.
                        cacheSize = FileUtil.formatFileSize(FileUtil.getFileSizeByPath(AppConstants.fileDir));
                        clearCacheText.setText(cacheSize);
                        confirmDialog.dismissDialog();
                        ToastUtil.showToast(context, "缓存清除成功");
                    }
                }, "取消");
                confirmDialog.showDialog();
                break;

            case R.id.ll_setting_update:
                checkForUpdate();
                break;

            case R.id.ll_setting_about:
                startActivity(createIntent(ActivityAbout.class));
                break;

            case R.id.btn_setting_logout:
                // The network check comes before the login-state branch, so with no connection
                // neither logout nor the login screen is reached.
                if (!DeviceUtil.isNetworkAvailable(context)) {
                    ToastUtil.showToast(context, "无网络,请检查网络");
                    break;
                }

                if (hasCustCode()) {
                    confirmDialog = new DefaultDialog(this, R.style.XDialog, "确定注销吗？", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The dialog closes before the request starts; the result
                                    // arrives later in visitSuccess.
                                    confirmDialog.dismiss();
                                    /* 注销操作 */
                                    logoutLogic.logout(httpVisit, true, true);
                                }
                            }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                } else {
                    startActivity(createIntent(ActivityLogin.class));
                }
                break;
        }
    }


    /**
     * 运行时权限处理结果回调
     *
     * @param requestCode  权限请求码
     * @param permissions  申请的权限
     * @param grantResults 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All permission results go to handlePermissionResult, which acts only on code 1111.
        handlePermissionResult(requestCode, grantResults);

    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1111:
                // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE, the first
                // entry in the request array. An empty result array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 用户允许

                    appUpdater.checkUpdate();

                } else { // 用户拒绝
                    ToastUtil.showToast(this, "已拒绝我的wifi获取读写权限", Toast.LENGTH_LONG);
                }

                break;
            default:
                break;
        }
    }


    /**
     * Left empty; this screen reacts to the logout reply in visitSuccess instead.
     */
    @Override
    public void onLogoutDone() {

    }

    @Override
    public void visitSuccess(String response, int... requestCode) {
        // Only the first request code is read, so callers must pass at least one.
        try {
            switch (requestCode[0]) {
                case -4:
                    HeadBean head = JsonUtils.fromJson(response, HeadBean.class);
                    // On retflag "0", logoutLogic.finishLogout(true) completes the logout and the
                    // screen closes.
                    if ("0".equals(head.head.retflag)) {
                        logoutLogic.finishLogout(true);
                        finish();
                    } else if ("WBOSS-00-0026".equals(head.head.retflag) ||
                            "WBOSS-00-0022".equals(head.head.retflag) ||
                            "WBOSS-00-0021".equals(head.head.retflag)) {
                        /* 移除本地保存的用户登录信息 */
                        PreferenceHelper.removePreference(context, "custCode");
                        // These three retflag codes clear the same stored login keys locally and
                        // return to ActivityMainTab, without going through finishLogout.
                        PreferenceHelper.removePreference(context, "password");
                        PreferenceHelper.removePreference(context, "loginPassword");
                        PreferenceHelper.removePreference(context, "vnoCode");
                        PreferenceHelper.removePreference(context, "vnoName");
                        PreferenceHelper.removePreference(context, "custName");
                        PreferenceHelper.removePreference(context, "userPhoto");
                        PreferenceHelper.removePreference(context, "nickName");
                        startActivity(createIntent(ActivityMainTab.class));
                        finish();

                    } else {
                        // Any other retflag leaves the user logged in and only shows a retry
                        // toast.
                        ToastUtil.showToast(context, "退出登录失败，请稍候重试！");
                    }

                    // Runs on every path, so if the screen stays open after a failed logout the
                    // label still matches the stored state.
                    updateLogoutText();

                    break;

                case -9997:
                    // For -9997, retflag "0" or "WBOSS-00-0021" sends the logout request again
                    // with the same arguments, and that reply is handled under -4.
                    head = JsonUtils.fromJson(response, HeadBean.class);
                    if ("0".equals(head.head.retflag) || "WBOSS-00-0021".equals(head.head.retflag)) {
                        logoutLogic.logout(httpVisit, true, true);
                    } else {
                        ToastUtil.showToast(context, "退出登录失败，请稍候重试！");
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // A parse failure is only logged; no toast is shown and the label is not refreshed.
            e.printStackTrace();
        }
    }

}
