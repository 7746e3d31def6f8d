/*
 * Requests the stored Wi-Fi user's PC login credentials. Construction immediately calls
 * fetchPassword, which signs the user id and the current time and posts them.
 * PasswordResponseHandler then shows and dismisses loadingDialog, fills messageDialog and calls
 * showToast on this object.
 */
package com.evmelio.android.wowifi.ui.wifi;

import android.content.Context;
import android.widget.Toast;

import com.evmelio.android.wowifi.util.HashUtils;
import com.evmelio.android.wowifi.util.HttpUtil;
import com.evmelio.android.wowifi.util.PreferenceHelper;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.loopj.android.http.RequestParams;

public class PasswordFetcher {
    Context context;
    LoadingDialog loadingDialog;
    DefaultDialog messageDialog;

    public PasswordFetcher(Context context) {
        this.context = context;
        fetchPassword();
    }

    public void fetchPassword() {
        String userId = PreferenceHelper.getString2(context, "wifiUserId");
        long timestamp = System.currentTimeMillis();
        // The sign is eight hex characters, indices 12 to 19, of the digest of the user id,
        // timestamp and a fixed suffix joined by double bars. The same timestamp goes out as
        // timeStamp.
        String text = userId + "||" + timestamp + "||SIGN_SALT_PLACEHOLDER";
        String digest = HashUtils.toHexDigest(text);
        String sign = digest.substring(12, 20);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("timeStamp", timestamp);
        params.put("sign", sign);
        // The user id read here travels to the response handler, which stores it back only when
        // the server returns code 0.
        HttpUtil.postParams(context, "http://203.0.113.29:3038/wowifi/wifiUser/getWifiUserPassWord.json", params, new PasswordResponseHandler(this, userId));
    }

    void showToast(String message) {
        ToastUtil.showToast(context, message, Toast.LENGTH_LONG);
    }

    private void showToast(int resId) {
        ToastUtil.showToast(context, resId, Toast.LENGTH_LONG);
    }

    private PasswordFetcherCallback callback;

    public void setCallback(PasswordFetcherCallback callback) {
        this.callback = callback;
    }

    public interface PasswordFetcherCallback {
        void onPasswordFetched();
    }
}
