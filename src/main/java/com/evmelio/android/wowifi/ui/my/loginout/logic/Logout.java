/*
 * Ends a session locally or on request: logout asks BaseHttpVisit to send the logout call, and
 * finishLogout clears the stored profile keys, optionally runs refreshMainTab and notifies a
 * LogoutListener. For a pushed forced-offline notice, onPushMessage first stores the message,
 * title, action and type, and refreshMainTab then reads them to clear data, refresh the "my" page
 * and show a non-cancelable offline dialog. refreshMainTab and checkFloatPermission cast the
 * context to BaseApplication, so those paths need the application context.
 */
package com.evmelio.android.wowifi.ui.my.loginout.logic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

public class Logout {
    private Context context;
    Intent intent;
    private String message;
    private String title;

    private String pushType;
    private int pushAction;
    public LogoutListener login;
    private BaseHttpVisit httpVisit;
    /**
     * Set only by the two-argument constructor; when true, finishLogout also runs refreshMainTab.
     */
    private boolean clearOnLogout;

    DefaultDialog dialog;
    int messageId;

    public Logout(Context context) {
        this.context = context;
    }

    public Logout(Context context, boolean clear) {
        this.context = context;
        this.clearOnLogout = clear;
    }

    /**
     * 登出
     */
    public void logout(BaseHttpVisit httpVisit, boolean showResultToast, boolean showError) {
        this.httpVisit = httpVisit;
        // The request body is built by httpVisit itself; both flags are forwarded unchanged.
        httpVisit.appLogout(httpVisit.createLogoutBody(), showResultToast, showError);
    }

    /**
     * 清空账号信息
     */
    private void clearLoginInfo() {
        // Removes the profile and credential keys only; "vnoCode1", "custCode1" and "user_history"
        // written at login stay in place.
        PreferenceHelper.removePreference(context, "custId");
        PreferenceHelper.removePreference(context, "custCode");
        PreferenceHelper.removePreference(context, "password");
        PreferenceHelper.removePreference(context, "loginPassword");
        PreferenceHelper.removePreference(context, "vnoCode");
        PreferenceHelper.removePreference(context, "vnoName");
        PreferenceHelper.removePreference(context, "custName");
        PreferenceHelper.removePreference(context, "userPhoto");
        PreferenceHelper.removePreference(context, "nickName");
    }

    public void finishLogout(boolean showResultToast) {
        if (showResultToast) ToastUtil.showToast(context, context.getString(R.string.logout_succ), Toast.LENGTH_LONG);
        clearLoginInfo();
        // refreshMainTab reads title, which is set only by onPushMessage.
        if (clearOnLogout) refreshMainTab();
        if (login != null) login.onLogoutDone();
    }

    public void refreshMainTab() {
        // A non-empty pushed title clears the login info; on the finishLogout path this is a
        // second clear.
        if (!title.equals("")) {
            clearLoginInfo();
        }
        //刷新“我的”页面
        if (((BaseApplication) context).getCurrentActivity() != null && ((BaseApplication) context).getCurrentActivity() instanceof ActivityMainTab) {
            ((ActivityMainTab) ((BaseApplication) context).getCurrentActivity()).refreshMyFragment();
        }
        if (context != null) showLogoutDialog(context);
    }

    /**
     * 保存推送消息的相关信息，用于显示下线通知
     */
    public void onPushMessage(String message, String title, int action, String pushType, int messageId) {
        this.message = message;
        this.title = title;
        this.pushAction = action;
        this.pushType = pushType;
        this.messageId = messageId;
        Log.i("MiMessageReceiver", "MiMessageReceiver pushType->" + pushType);
    }

    /**
     * 根据推送类型和操作显示下线通知对话框
     */
    private void showLogoutDialog(final Context context) {
        // A missing overlay permission only produces a toast; the dialog is still attempted
        // afterwards.
        checkFloatPermission();
        PreferenceHelper.putBoolean(context, "authProcess", false);
        String right;
        // The right button reads "退出" while the app is in the foreground and "关闭" while it is in
        // the background.
        if (!DeviceUtil.isAppInBackground(context)) {
            right = "退出";
        } else {
            right = "关闭";
        }
        // Push types 1, 2 and 4 replace the pushed message with fixed text; any other type keeps
        // the pushed message.
        if ("1".equals(pushType)) {
            message = "有设备正在登录您的WiFi账号，您的账号被迫下线，请重新登录，如非本人操作，建议更换密码。";
        } else if ("2".equals(pushType)) {
            message = "有设备正在绑定您的WiFi账号，您的账号被迫下线，请重新绑定并登录，如非本人操作，建议更换密码。";
        } else if ("4".equals(pushType)) {
            message = " 您已被管理员强制下线，如有疑问，请联系客服，谢谢！";
        }
        // Action 1 uses the PushArrived listeners and the "下线通知" heading, actions 2 and 4 use the
        // PushOpened listeners, and any other action shows nothing. The dialog is built only while
        // the field is null, so later calls show the first dialog with its original text.
        if (1 == pushAction) {
            if (dialog == null) {
                dialog = new DefaultDialog(context, "下线通知", message, title, new PushArrivedReloginListener(this, context), right,
                        new PushArrivedCloseListener(this, context));
                // The user can leave the dialog only through its two buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setWindowType();
            }
            dialog.show();
        } else if (2 == pushAction || 4 == pushAction) {
            if (dialog == null) {
                dialog = new DefaultDialog(context, "我的WiFi", message, title, new PushOpenedReloginListener(this, context), right,
                        new PushOpenedCloseListener(this, context));

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setWindowType();
            }
            dialog.show();
        }
    }

    /**
     * Skipped when there is no current activity or when the device is exempt from the overlay
     * permission.
     */
    private void checkFloatPermission() {
        if (((BaseApplication) context).getCurrentActivity() != null) {
            if (!DeviceUtil.isOverlayPermissionExempt()) {
                if (ContextCompat.checkSelfPermission(((BaseApplication) context).getCurrentActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast(context, "你没有开启悬浮框权限", Toast.LENGTH_LONG);
                }
            }
        }
    }

    public void setLogin(LogoutListener login) {
        this.login = login;
    }

    public interface LogoutListener {
        void onLogoutDone();
    }
}
