/*
 * Sends the app's POST requests and passes each outcome to one shared listener. Most calls use
 * createParams to wrap an action name, a vnoCode and a body bean in a JSON envelope, then post it
 * to BASE_URL_TGW. uploadPictures instead posts a file to its own URL. Every request tags its
 * listener callbacks with a task id: -1 for sendMsg, -2 for qryUserExists, -3 for upload, -4 for
 * appLogout, -9997 for wifi logout, and otherwise the caller's own id. The tag matters because all
 * requests share one listener and one loading dialog. On some paths a 401 opens a forced-offline
 * dialog instead of an error toast. Call setListener before sending, or no one receives the
 * results.
 */
package com.evmelio.android.wowifi.ui.main.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.ui.main.bean.HeadBean;
import com.evmelio.android.wowifi.ui.main.http.bean.LogoutBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.SendMsgBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UploadPicturesBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.UserExistsBodyBean;
import com.evmelio.android.wowifi.ui.main.http.bean.WiFiLogoutBean;
import com.evmelio.android.wowifi.ui.my.loginout.activity.ActivityLogin;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.JsonUtils;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;
import org.json.JSONException;

public class BaseHttpVisit {

    /**
     * Envelope endpoint used by every request except uploadPictures, which builds its own URL.
     */
    final String BASE_URL_TGW = "http://203.0.113.10:9191/interface";
    /**
     * All requests from this instance share this one dialog, so the first request to finish can
     * dismiss a dialog that another request still needs.
     */
    public LoadingDialog loadingDialog;

    public Context context;
    final String tag = BaseHttpVisit.class.getSimpleName();

    public BaseHttpVisit(Context mContext) {
        context = mContext;
        // The context must be able to host dialogs; it is also the key for cancel and for every
        // preference read and write here.
        loadingDialog = new LoadingDialog(mContext, mContext.getString(R.string.being_please));
    }
    /**
     * Built lazily once and then reused, so repeated 401 responses reshow the same dialog instead
     * of stacking new ones.
     */
    DefaultDialog offlineDialog;
    protected void showOfflineDialog() {
        // 当线表时，在弹一个提示框
        if (offlineDialog == null) {
            // The confirm button opens the login screen and keeps the stored credentials; the
            // cancel button wipes the saved account keys below and returns to the main tabs.
            offlineDialog = new DefaultDialog(context, " 您已被管理员强制下线，如有疑问，请联系客服，谢谢！",
                    "去登录", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    offlineDialog.dismissDialog();
                    context.startActivity(new Intent(context, ActivityLogin.class));
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offlineDialog.dismissDialog();
                    // Clears the saved account, so later preference reads no longer see the old
                    // user; this includes the vnoCode read by sendRequestWithVnoCode and
                    // appLogout.
                    PreferenceHelper.removePreference(context, "custCode");
                    PreferenceHelper.removePreference(context, "password");
                    PreferenceHelper.removePreference(context, "loginPassword");
                    PreferenceHelper.removePreference(context, "vnoCode");
                    PreferenceHelper.removePreference(context, "vnoName");
                    PreferenceHelper.removePreference(context, "custName");
                    PreferenceHelper.removePreference(context, "userPhoto");
                    PreferenceHelper.removePreference(context, "nickName");
                    context.startActivity(new Intent(context, ActivityMainTab.class));

                }
            });
        }
        offlineDialog.showDialog();
    }

    /**
     * Maps the failure message to a toast. A message containing ConnectTimeoutException or timed
     * out gives the timeout text, and one containing refused gives the no-network text. Anything
     * else, including an empty or null message, keeps the generic busy string. The timeout test
     * runs first, so a message that matches both gets the timeout text.
     */
    public void showError(Throwable throw1) {
        String msg = throw1.getMessage();
        String toastMsg = context.getString(R.string.text_auth_busy);
        if (!TextUtils.isEmpty(msg)) {
            if (msg.contains("ConnectTimeoutException") || msg.contains("timed out")) {
                toastMsg = "服务器链接超时";
            } else if (msg.contains("refused")) {
                toastMsg = "无网络,请检查网络";
            }
            Log.i("tag", msg);
        }
        ToastUtil.showToast(context, toastMsg);
    }

    /**
     * The callbacks take varargs, but every call in this class passes exactly one task id, so
     * implementations read taskId[0] to tell requests apart. Only sendRequestWithVnoCode calls
     * visitFinish, and visitSuccess always receives the raw response text unparsed.
     */
    public interface HttpCallBackListener {
        void visitStart(int... taskId);

        void visitSuccess(String result, int... taskId);

        void visitError(int... taskId);

        void visitCannel(int... taskId);

        void visitFinish(int... taskId);
    }

    /**
     * Holds a single listener: setting a new one replaces the old one, even for requests already
     * in flight. Each callback site skips the call when it is null.
     */
    public HttpCallBackListener listener;

    public void setListener(HttpCallBackListener listener) {
        this.listener = listener;
    }

    /**
     * 取消本页面发出的请求
     */
    public void cancel() {
        // Asks the shared client to cancel requests associated with this context; passing true
        // lets requests that are already running be interrupted.
        HttpUtil.getClient().cancelRequests(context, true);
    }

    /**
     * Request envelope serialized as head plus body; a null body is replaced by an empty Object,
     * so body is never null.
     */
    public class HeadEntity {
        public HeadEntity(Object bodyData) {
            if (bodyData == null) {
                bodyData = new Object();
            }
            body = bodyData;
        }

        /**
         * Package-private fields, filled only by createParams.
         */
        public class HeadChild {
             String action;
             String version;
             String desKey;
             String vnoCode;

        }

        public HeadChild head = new HeadChild();
        public Object body;
    }

    /**
     * 创建请求参数
     *
     * @param action    请求action
     * @param vnoCode
     * @param bodyBean 请求实体类
     * @return 请求参数
     */
    public RequestParams createParams(String action, String vnoCode, Object bodyBean) {
        // Example: createParams("qryUserExists", "APP", body) yields a head with action
        // qryUserExists, version 1.0.0, vnoCode APP and an empty desKey, with body as given.
        HeadEntity headEntity = new HeadEntity(bodyBean);
        headEntity.head.action = action;
        headEntity.head.desKey = "";
        headEntity.head.version = "1.0.0";
        headEntity.head.vnoCode = vnoCode;
        RequestParams params = new RequestParams();
        // The whole envelope travels as one JSON string under an empty parameter name, not as
        // separate form fields.
        params.put("", JsonUtils.toJson(headEntity));
        return params;
    }

    /**
     * 发送请求
     *
     * @param action
     * @param vnoCode
     * @param bodyBean
     * @param messageResId
     * @param taskId
     */

    public void sendRequest(final String action, String vnoCode, Object bodyBean, final int messageResId, final int taskId,
                            final boolean... showDialog) {
        // messageResId selects the behavior. 0 means silent: no dialog and no failure handling at
        // all. -1 means the default wait text, and any other value is a string resource.
        // showDialog is optional, and only its first element is read.
        RequestParams params = createParams(action, vnoCode, bodyBean);
        Log.d(tag, action + " params =>" + new Gson().toJson(params));
        Log.d(tag, action + " url =>" + BASE_URL_TGW);
        HttpUtil.postParams(context, BASE_URL_TGW, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // && binds tighter than ||, so the dialog shows when messageResId is nonzero and
                // the flag is absent or true. Examples: -1 with no flag shows it, 0 never shows
                // it, and a false flag always hides it.
                if (showDialog.length == 0 && messageResId != 0
                        || (showDialog.length > 0 && showDialog[0] && messageResId != 0)) {
                    loadingDialog
                            .setMessage(context.getString(messageResId == -1 ? R.string.being_please : messageResId));
                    loadingDialog.showDialog();
                }
                if (listener != null) {
                    listener.visitStart(taskId);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(tag, action + " success =>" + statusCode);
                // Decodes the response bytes with the platform default charset.
                String result = new String(responseBody);
                Log.i(tag, action + " result =>" + result);
                if (listener != null) {
                    listener.visitSuccess(result, taskId);
                }
                // Task id -9997 is reserved for wifiLogout. The listener sees the raw result
                // first, then handleLogoutResult applies the logout side effects. Any caller
                // passing -9997 triggers those side effects too.
                if (taskId == -9997) {// 退出wifi登录的账号

                    handleLogoutResult(result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throw1) {
                Log.e(tag, action + " success =>" + statusCode);
                // With messageResId 0 a failure is dropped: there is no 401 dialog, no toast and
                // no visitError, so the caller hears nothing.
                if (messageResId != 0) {
                    if (statusCode == 401) {
                        showOfflineDialog();
                    } else {
                        showError(throw1);
                        if (listener != null) {
                            listener.visitError(taskId);
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
                // Dismisses the shared dialog whether or not this request showed it; this variant
                // never calls visitFinish.
                if (loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }
                super.onFinish();
            }
        });
    }
    /**
     * Same flow as sendRequest, with four differences. vnoCode is read from preferences at call
     * time, and the dialog depends only on the flag. Failures are always handled, and visitFinish
     * is called.
     */
    public void sendRequestWithVnoCode(final String action, Object bodyBean, final int messageResId, final int taskId,
                                       final boolean... showDialog){
        String vnoCode = PreferenceHelper.getString2(context, "vnoCode");
        RequestParams params = createParams(action, vnoCode, bodyBean);
        Log.d(tag, action + " params =>" + new Gson().toJson(params));
        Log.d(tag, action + " url =>" + BASE_URL_TGW);
        HttpUtil.postParams(context, BASE_URL_TGW, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the dialog when the flag is absent or true, whatever messageResId is, so a
                // caller that wants no dialog must pass false. -1 maps to the default text.
                if (showDialog.length == 0||(showDialog.length > 0 && showDialog[0])){
                    loadingDialog
                            .setMessage(context.getString(messageResId == -1 ? R.string.being_please : messageResId));
                    loadingDialog.showDialog();
                }
                if (listener != null) {
                    listener.visitStart(taskId);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(tag, action + " success =>" + statusCode);
                String result = new String(responseBody);
                Log.i(tag, action + " result =>" + result);
                if (listener != null) {
                    listener.visitSuccess(result, taskId);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throw1) {
                Log.e(tag, action + " success =>" + statusCode);
                // A 401 opens the offline dialog and skips visitError, so the listener gets only
                // visitFinish for that request.
                if (statusCode == 401) {
                    showOfflineDialog();
                } else {
                    showError(throw1);
                    if (listener != null) {
                        listener.visitError(taskId);
                    }
                }
            }

            @Override
            public void onFinish() {
                // The dismiss runs before visitFinish, so the listener sees the dialog already
                // closed.
                if (loadingDialog != null&&loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }
                if (listener != null) {
                    listener.visitFinish(taskId);
                }
                super.onFinish();
            }
        });
    }
    /**
     * Posts action sendMsg with an empty vnoCode under task id -1 and always shows the send-code
     * dialog. There is no 401 branch, so every failure goes to showError and visitError(-1).
     */
    public void sendMsg(Object bodyBean) {
        RequestParams params = createParams("sendMsg", "", bodyBean);
        Log.d(tag, "sendMsg params =>" + JsonUtils.toJson(params));
        Log.d(tag, "sendMsg url =>" + BASE_URL_TGW);
        HttpUtil.postParams(context, BASE_URL_TGW, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Sets the text before showing, replacing whatever message another request left on
                // the shared dialog.
                loadingDialog.setMessage(context.getString(R.string.being_send_code));
                loadingDialog.showDialog();
                super.onStart();
                if (listener != null) {
                    listener.visitStart(-1);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(tag, "sendMsg success =>" + statusCode);
                String result = new String(responseBody);
                Log.i(tag, "sendMsg result =>" + result);
                if (listener != null) {
                    listener.visitSuccess(result, -1);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throw1) {
                Log.e(tag, "sendMsg success =>" + statusCode);
                showError(throw1);
                if (listener != null) {
                    listener.visitError(-1);
                }

            }

            @Override
            public void onFinish() {
                if (loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }
                super.onFinish();
            }
        });
    }
    /**
     * 创建发短信请求实体类
     *
     * @param phone 号码
     * @return
     */
    public SendMsgBodyBean createSendMsgBody(String phone, String custType) {
        // custType is sent as the body's type field.
        SendMsgBodyBean body = new SendMsgBodyBean();
        body.phone = phone;
        body.type = custType;
        return body;
    }

    /**
     * 判断用户是否存在请求
     *
     * @param bodyBean
     */
    public void queryUserExists(Object bodyBean) {
        // Posts action qryUserExists with vnoCode fixed to APP under task id -2. It always shows
        // the dialog and treats every failure, 401 included, as a plain error.
        RequestParams params = createParams("qryUserExists", "APP", bodyBean);
        Log.d(tag, "qryUserExists params =>" + JsonUtils.toJson(params));
        Log.d(tag, "qryUserExists url =>" + BASE_URL_TGW);
        HttpUtil.postParams(context, BASE_URL_TGW, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                loadingDialog.setMessage(context.getString(R.string.being_please));
                loadingDialog.showDialog();
                super.onStart();
                if (listener != null) {
                    listener.visitStart(-2);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(tag, "qryUserExists success =>" + statusCode);
                String result = new String(responseBody);
                Log.i(tag, "qryUserExists result =>" + result);
                if (listener != null) {
                    listener.visitSuccess(result, -2);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throw1) {
                Log.e(tag, "qryUserExists success =>" + statusCode);
                showError(throw1);
                if (listener != null) {
                    listener.visitError(-2);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }
            }
        });
    }

    /**
     * 创建判断用户是否存在请求实体类
     *
     * @param CustCode 号码
     * @return
     */
    public UserExistsBodyBean createUserExistsBody(String CustCode) {
        // Sets only custCode.
        UserExistsBodyBean body = new UserExistsBodyBean();
        body.custCode = CustCode;
        return body;
    }

    /**
     * 实名认证图片上传
     *
     * @param bodyBean
     */
    public void uploadPictures(Object bodyBean, File i) throws FileNotFoundException {
        // bodyBean must be an UploadPicturesBodyBean, or the cast throws ClassCastException. Its
        // fields go into the query string instead of an envelope, so any null field appears as the
        // text null. createUploadPicturesBody leaves UploadId unset, so the caller must fill it
        // in.
        UploadPicturesBodyBean body = ((UploadPicturesBodyBean) bodyBean);
        RequestParams params = new RequestParams();
        // Sends the file as a multipart part named file with type image/png. This put throws
        // FileNotFoundException when the file is missing, before any request starts.
        params.put("file", i, "image/png");
        String url = "http://203.0.113.10:19090/newupload?action=upload&filetype=" + body.filetype + "&UploadId="
                + body.UploadId + "&domain=" + body.domain + "&vnoCode=" + body.vnoCode;
        Log.d(tag, "uploadPictures params =>" + JsonUtils.toJson(params));
        Log.d(tag, "uploadPictures url =>" + url);
        HttpUtil.postParams(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                loadingDialog.setMessage(context.getString(R.string.being_please));
                loadingDialog.showDialog();
                super.onStart();
                if (listener != null) {
                    listener.visitStart(-3);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(tag, "uploadPictures success =>" + statusCode);
                String result = new String(responseBody);
                Log.i(tag, "uploadPictures result =>" + result);
                if (listener != null) {
                    listener.visitSuccess(result, -3);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throw1) {
                Log.e(tag, "uploadPictures success =>" + statusCode);
                // No 401 branch here either: every failure reaches showError and visitError(-3).
                showError(throw1);
                if (listener != null) {
                    listener.visitError(-3);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadingDialog.isDialogShowing()) {
                    loadingDialog.dismissDialog();
                }
            }
        });
    }

    /**
     * 创建图片上传请求实体类
     *
     * @param filetype 文件类型
     * @param domain   目录名，前面加上 app/wowifi/
     * @param vnoCode
     * @return
     */
    public UploadPicturesBodyBean createUploadPicturesBody(String filetype, String domain, String vnoCode) {
        // Example: domain idcard becomes app/wowifi/idcard; filetype and vnoCode are copied as
        // given.
        UploadPicturesBodyBean body = new UploadPicturesBodyBean();
        body.filetype = filetype;
        body.domain = "app/wowifi/" + domain;
        body.vnoCode = vnoCode;
        return body;
    }

    /**
     * 退出登录
     *
     * @param bodyBean
     */
    public void appLogout(Object bodyBean, final boolean isShowDialog, final boolean isDismissDialog) {
        // vnoCode comes from preferences at call time. Callbacks use task id -4, and a 401 opens
        // the offline dialog without calling visitError.
        RequestParams params = createParams("appLogout",
                PreferenceHelper.getString2(context, "vnoCode"), bodyBean);
        Log.d(tag, "appLogout params =>" + JsonUtils.toJson(params));
        Log.d(tag, "appLogout url =>" + BASE_URL_TGW);
        HttpUtil.postParams(context, BASE_URL_TGW, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // isShowDialog and isDismissDialog are independent. Passing true and then false
                // leaves the dialog on screen after this request ends, for later code to close
                // through the public loadingDialog.
                if (isShowDialog) {
                    loadingDialog.setMessage(context.getString(R.string.being_please));
                    loadingDialog.showDialog();
                }
                if (listener != null) {
                    listener.visitStart(-4);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(tag, "appLogout success =>" + statusCode);
                String result = new String(responseBody);
                Log.i(tag, "appLogout result =>" + result);
                if (listener != null) {
                    listener.visitSuccess(result, -4);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throw1) {
                Log.e(tag, "appLogout success =>" + statusCode);
                if (statusCode == 401) {
                    showOfflineDialog();
                } else {
                    showError(throw1);
                    if (listener != null) {
                        listener.visitError(-4);
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isDismissDialog) {
                    if (loadingDialog.isDialogShowing()) {
                        loadingDialog.dismissDialog();
                    }
                }
            }
        });
    }

    /**
     * wifi退出账号，所需信息都已保存时才发送请求
     */
    public void wifiLogout(){
        // Reads mac, ip, ac_ip, custCode and vnoCode from preferences and sends only when all five
        // are non-empty. Otherwise it returns silently with no callback at all.
        WiFiLogoutBean body = new WiFiLogoutBean();
        body.mac = PreferenceHelper.getString2(context,"mac");
        body.ip = PreferenceHelper.getString2(context,"ip");
        body.acip = PreferenceHelper.getString2(context,"ac_ip");
        body.custCode = PreferenceHelper.getString2(context,"custCode");
        String vnocode = PreferenceHelper.getString2(context,"vnoCode");
        if (!TextUtils.isEmpty(body.custCode) && !TextUtils.isEmpty(body.mac) && !TextUtils.isEmpty(body.ip) && !TextUtils.isEmpty(body.acip)
                && !TextUtils.isEmpty(vnocode)){
            // -1 shows the default wait text and keeps failure handling on, the true flag forces
            // the dialog, and -9997 routes the success result to handleLogoutResult.
            sendRequest("logout", vnocode, body , -1, -9997,true);
        }
    }

    /**
     * wifi退出登录的账号处理
     * @param result
     */
    private void handleLogoutResult(String result){
        // retflag 0 turns off authProcess and removes custCode1 and vnoCode1, while retflag
        // WBOSS-00-0059 does nothing. Any other value, null included, or a parse error shows the
        // retry toast. This runs after the listener has already received the raw result.
        HeadBean kickResult;
        try {
            kickResult = JsonUtils.fromJson(result, HeadBean.class);
            if ("0".equals(kickResult.head.retflag)) {
                //踢出后手动禁用无感知认证
                PreferenceHelper.putBoolean(context, "authProcess", false);
                PreferenceHelper.removePreference(context, "custCode1");
                PreferenceHelper.removePreference(context,"vnoCode1");
            }else if (!"WBOSS-00-0059".equals(kickResult.head.retflag)){

                ToastUtil.showToast(context, "退出账号失败，请重试!");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "退出账号失败，请重试!");
        }
    }

    /**
     * 创建退出请求实体类
     *
     * @return
     */
    public LogoutBodyBean createLogoutBody() {
        // custCode falls back to loginAccount when the stored custCode is empty or null;
        // deviceType is pad or phone depending on DeviceUtil.isPad.
        String custCode = PreferenceHelper.getString2(context, "custCode");
        String deviceType = DeviceUtil.isPad(context) ? "pad" : "phone";
        LogoutBodyBean body = new LogoutBodyBean();
        if (TextUtils.isEmpty(custCode)) {
            body.custCode = PreferenceHelper.getString2(context, "loginAccount");
        } else {
            body.custCode = custCode;
        }
        body.deviceType = deviceType;
        return body;
    }

}
