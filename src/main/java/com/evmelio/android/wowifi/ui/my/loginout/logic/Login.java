/*
 * Sends a login request through a supplied BaseHttpVisit; when the caller later passes the parsed
 * reply to handleLoginResponse, it reads the result flag, saves the profile to preferences and
 * notifies a listener. login or loginWithResId must run first, because they store the account,
 * password, display flags and HTTP helper in fields that sendLoginRequest and the response handler
 * read later. On success the server's profile values overwrite the instance fields, and
 * saveLoginInfo writes them and adds the account to a stored history set. A device-binding error
 * flag clears the saved credentials and opens a rebind dialog.
 */
package com.evmelio.android.wowifi.ui.my.loginout.logic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.http.BaseHttpVisit;
import com.evmelio.android.wowifi.ui.main.http.bean.LoginBodyBean;
import com.evmelio.android.wowifi.ui.my.loginout.bean.LoginBean;
import com.evmelio.android.wowifi.ui.startpage.ActivityStart;
import com.evmelio.android.wowifi.util.DeviceUuid;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

import java.util.HashSet;
import java.util.Set;

public class Login {
    private String custCode;
    private String password;
    private String vnoCode;
    private String vnoName;
    private String userPhoto;
    private String nickName;
    private String custId;

    Context context;
    /**
     * Passed to sendRequestWithVnoCode as its last argument.
     */
    private boolean showError;
    private String account;
    private LoginListener listener;
    private String custName;
    private BaseHttpVisit httpVisit;

    /**
     * Gates both the success toast and the toast showing the server's reason for other result
     * flags.
     */
    private boolean showResultToast;
    private String deviceType;

    public Login(Context context) {
        this.context = context;
    }

    /**
     * 登录，使用默认的提交提示
     */
    public void login(BaseHttpVisit httpVisit, String account, String password, boolean showResultToast, boolean showError) {
        this.password = password;
        this.account = account;

        this.showResultToast = showResultToast;
        this.showError = showError;

        this.httpVisit = httpVisit;

        // Uses the default busy text; loginWithResId takes a caller-chosen resource instead.
        int busyTextId = R.string.being_login;
        sendLoginRequest(busyTextId);
    }

    /**
     * 登录，自定义提交时的提示
     */
    public void loginWithResId(BaseHttpVisit httpVisit, String account, String password, int busyTextId, boolean showResultToast, boolean showError) {
        this.password = password;
        this.account = account;

        this.showResultToast = showResultToast;
        this.showError = showError;

        this.httpVisit = httpVisit;

        sendLoginRequest(busyTextId);
    }

    /**
     * 保存账号信息
     */
    private void saveLoginInfo() {
        PreferenceHelper.putString(context, "custCode", custCode);
        PreferenceHelper.putString(context, "password", password);
        PreferenceHelper.putString(context, "vnoCode", vnoCode);
        PreferenceHelper.putString(context, "vnoName", vnoName);
        PreferenceHelper.putString(context, "custName", custName);

        // Extra copies under separate keys; Logout.clearLoginInfo and the 0033 branch here remove
        // neither of them.
        PreferenceHelper.putString(context, "vnoCode1", vnoCode);
        PreferenceHelper.putString(context, "custCode1", custCode);

        PreferenceHelper.putString(context, "custId", custId);
        if (!TextUtils.isEmpty(userPhoto)) {
            userPhoto = (userPhoto.startsWith("http://") || userPhoto.startsWith("https://")) ? userPhoto : "http://203.0.113.10:9191" + userPhoto;
        }
        PreferenceHelper.putString(context, "userPhoto", userPhoto);
        PreferenceHelper.putString(context, "nickName", nickName);
        if (!TextUtils.isEmpty(account)) {
            // Appends to the stored history set, or starts a new one if none exists; because it is
            // a set, logging in twice with the same account leaves one entry.
            Set<String> his = PreferenceHelper.getStringSet2(context, "user_history");
            if (his != null) {
                his.add(account);
                PreferenceHelper.putStringSet(context, "user_history", his);
            } else {
                Set<String> newHis = new HashSet<>();
                newHis.add(account);
                PreferenceHelper.putStringSet(context, "user_history", newHis);
            }
        }
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public interface LoginListener {
        void onLoginSuccess();
    }

    /**
     * 发送登录请求
     */
    private void sendLoginRequest(int busyResId) {
        deviceType = DeviceUtil.isPad(context) ? "pad" : "phone";

        LoginBodyBean bodyBean = new LoginBodyBean();
        bodyBean.custCode = account;
        bodyBean.inputPass = password;
        bodyBean.deviceType = deviceType;
        // The same device UUID is sent both as pushId and as uuid.
        bodyBean.pushId = DeviceUuid.getUuid(context);
        bodyBean.uuid = DeviceUuid.getUuid(context);
        bodyBean.systemType = "android";
        // Coordinates are read from static fields on ActivityStart, so they hold whatever was last
        // stored there.
        bodyBean.longitude = ActivityStart.longitude;
        bodyBean.latitude = ActivityStart.latitude;

        httpVisit.sendRequestWithVnoCode("appLogin", bodyBean, busyResId, 0, showError);
    }

    /**
     * 处理登录响应
     */
    public void handleLoginResponse(LoginBean responseBean) {
        if (responseBean != null) {
            // An empty reason with any non-"0" flag stops here. For example, flag "WBOSS-00-0016"
            // with an empty reason shows only "登录失败", not the too-many-devices message.
            if (TextUtils.isEmpty(responseBean.head.reason) && !"0".equals(responseBean.head.retflag)) {
                ToastUtil.showToast(context, "登录失败");
            } else {
                // Stores the typed account and password for both success and 0033; in the 0033
                // case loginPassword is removed again just below, so only loginAccount survives.
                if ("0".equals(responseBean.head.retflag) || "WBOSS-00-0033".equals(responseBean.head.retflag)) {
                    PreferenceHelper.putString(context, "loginAccount", account);
                    PreferenceHelper.putString(context, "loginPassword", password);
                }

                //登录成功的继续处理
                if ("0".equals(responseBean.head.retflag)) {

                    custCode = responseBean.body.custCode;
                    // Replaces the typed password with the one the server returns, so "password"
                    // holds the server value while "loginPassword" keeps the typed one.
                    password = responseBean.body.password;
                    vnoCode = responseBean.body.vnoCode;
                    vnoName = responseBean.body.vnoName;
                    custName = responseBean.body.custName;
                    userPhoto = responseBean.body.userPhoto;
                    nickName = responseBean.body.nickName;
                    custId = responseBean.body.custId;

                    saveLoginInfo();
                    if (showResultToast) {
                        ToastUtil.showToast(context, "登录成功", Toast.LENGTH_LONG);
                    }
                    // The listener runs only after the preferences are written and the toast is
                    // shown.
                    if (listener != null) listener.onLoginSuccess();

                } else if ("WBOSS-00-0016".equals(responseBean.head.retflag)) {
                    ToastUtil.showToast(context, "该账号绑定设备过多,请用使用原先设备进行登录", Toast.LENGTH_LONG);
                } else if ("WBOSS-00-0033".equals(responseBean.head.retflag)) {
                    //原设备号登录失败
                    PreferenceHelper.removePreference(context, "custCode");
                    PreferenceHelper.removePreference(context, "password");
                    PreferenceHelper.removePreference(context, "loginPassword");
                    showDeviceBoundDialog();
                } else {
                    // Any other flag whose reason is not empty shows that reason only when result
                    // toasts are enabled.
                    if (showResultToast) {
                        ToastUtil.showToast(context, responseBean.head.reason);
                    }
                }
            }
        } else {
            // A null response shows the busy toast instead of a login result.
            ToastUtil.showBusyToast(context);
        }
    }

    DefaultDialog dialog;

    /**
     * Builds a new dialog on every call; the rebind button's listener receives this Login
     * instance.
     */
    private void showDeviceBoundDialog() {
        dialog = new DefaultDialog(context, "您的账号已绑定了其它设备号无法登陆，请重新绑定设备号！", "重新绑定",
                new RebindDeviceListener(this), "取消");

        dialog.show();
    }
}
