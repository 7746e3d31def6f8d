/*
 * Handles requests sent by sendJsonRequest. It shows the shared loading dialog on start unless the
 * first show flag is false. It passes the response text or the error to the listener, tagged with
 * visitCode, and dismisses the dialog on finish. A 401 status opens the forced-logout dialog in
 * place of the error path, so the listener gets no visitError for it.
 */
package com.evmelio.android.wowifi.ui.main.http;

import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class CommonResponseHandler extends AsyncHttpResponseHandler {
    final BaseNewHttpVisit visit;
    final boolean[] showFlags;
    final int tipResId;
    final int visitCode;

    CommonResponseHandler(BaseNewHttpVisit visit, boolean[] showFlags, int tip, int visitCode) {
        this.visit = visit;
        this.showFlags = showFlags;
        this.tipResId = tip;
        this.visitCode = visitCode;
    }

    public void onStart() {
        super.onStart();
        // With no flags the dialog is shown; otherwise only showFlags[0] counts. Example: tip -1
        // with no flags shows R.string.being_please, while passing false shows nothing. Any tip
        // other than -1 is used as a string resource id.
        if (this.showFlags.length == 0 || (this.showFlags.length > 0 && this.showFlags[0])) {
            this.visit.loadingDialog.setMessage(this.visit.context.getString(this.tipResId == -1 ? R.string.being_please : this.tipResId));
            this.visit.loadingDialog.showDialog();
        }
        if (this.visit.visitListener != null) {
            this.visit.visitListener.visitStart(new int[]{this.visitCode});
        }
    }

    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        Log.i(this.visit.logTag, " success =>" + i);
        // The bytes are decoded with the platform default charset.
        String content = new String(bytes);
        Log.i(this.visit.logTag, " result =>" + content);
        if (this.visit.visitListener != null) {
            this.visit.visitListener.visitSuccess(content, new int[]{this.visitCode});
        }
    }

    public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
        // A 401 produces neither a toast nor visitError.
        if (status == 401) {
            this.visit.showForceLogoutDialog();
        } else {
            this.visit.showError(error);
            if (this.visit.visitListener != null) {
                this.visit.visitListener.visitError(new int[]{this.visitCode});
            }
        }
    }

    public void onFinish() {
        // This runs after either success or failure, so the dialog closes in both cases.
        if (this.visit.loadingDialog != null && this.visit.loadingDialog.isShowing()) {
            this.visit.loadingDialog.dismissDialog();
        }
        super.onFinish();
    }
}
