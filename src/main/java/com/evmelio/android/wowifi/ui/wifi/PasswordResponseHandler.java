/*
 * Handles the password-request response for PasswordFetcher. onStart creates and shows a fresh
 * loading dialog, onSuccess parses the JSON reply, and onFinish, which the HTTP library calls
 * after success or failure, dismisses the dialog. On code 0 the encrypted user field is decrypted
 * and parsed into account and password, which are shown in a dialog. Listed error codes show the
 * server message as a toast.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.wifi.bean.PreAuthJsonEntity;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.crypto.TripleDesCipher;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class PasswordResponseHandler extends AsyncHttpResponseHandler {
    final PasswordFetcher fetcher;
    final String userId;

    PasswordResponseHandler(PasswordFetcher fetcher, String userId) {
        this.fetcher = fetcher;
        this.userId = userId;
    }

    @Override
    public void onStart() {
        fetcher.loadingDialog = new LoadingDialog(fetcher.context, fetcher.context.getString(R.string.being_loading));
        fetcher.loadingDialog.showDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Log.i("WoWifi", "success GenerateAuthStatusCode=" + statusCode);
        String message = new String(responseBody);
        Log.i("WoWifi", "generateAuthJsonData:" + message);
        // An empty body produces no message at all, and the dialog is still closed in onFinish.
        if (!TextUtils.isEmpty(message)) {
            Gson jsonUtil = new Gson();
            PreAuthJsonEntity entity = jsonUtil.fromJson(message, PreAuthJsonEntity.class);
            String code = entity.getCode();
            String msg = entity.getMsg();
            // For code 0 the user field holds a 3DES-encrypted JSON string, which is parsed with
            // the same entity class to read account and password.
            if (code.equals("0")) {
                String user = entity.getUser();
                user = TripleDesCipher.decrypt(user);
                PreAuthJsonEntity entity1 = jsonUtil.fromJson(user, PreAuthJsonEntity.class);
                String account = entity1.getAccount();
                String password = entity1.getPassWord();
                // Only the account and user id are persisted; the password is only displayed.
                PreferenceHelper.putString(fetcher.context, "account", account);
                PreferenceHelper.putString(fetcher.context, "wifiUserId", userId);
                fetcher.messageDialog = new DefaultDialog(fetcher.context, "PC端登录账号密码", "登录账号：" + account + "\n登录密码：" + password, true);
                fetcher.messageDialog.showDialog();
            }
            // Codes 1–4 and 999 toast the server's msg. Any other code is silently ignored.
            if (code.equals("1") || code.equals("2") || code.equals("3") || code.equals("4") || code.equals("999")) {
                fetcher.showToast(msg);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.e("WoWifi", "failure GenerateAuthStatusCode=" + statusCode);
        fetcher.showToast("获取密码失败，请稍后重试");
    }

    @Override
    public void onFinish() {
        fetcher.loadingDialog.dismissDialog();
    }
}
