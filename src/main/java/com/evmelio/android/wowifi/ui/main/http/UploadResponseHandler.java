/*
 * Handles uploads sent by uploadPictures. It always shows the loading dialog with the default
 * text, reports start, success and error to the listener with the fixed flag -3, and closes the
 * dialog on finish. It has no 401 branch, so every failure goes to showError and then visitError.
 */
package com.evmelio.android.wowifi.ui.main.http;

import android.util.Log;

import com.evmelio.android.wowifi.R;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UploadResponseHandler extends AsyncHttpResponseHandler {
    final BaseNewHttpVisit visit;

    UploadResponseHandler(BaseNewHttpVisit visit) {
        this.visit = visit;
    }

    public void onStart() {
        // Uploads take no show flags, so the dialog appears for every upload.
        this.visit.loadingDialog.setMessage(this.visit.context.getString(R.string.being_please));
        this.visit.loadingDialog.showDialog();
        super.onStart();
        if (this.visit.visitListener != null) {
            this.visit.visitListener.visitStart(new int[]{-3});
        }
    }

    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        Log.i(this.visit.logTag, "uploadPictures success =>" + i);
        String content = new String(bytes);
        Log.i(this.visit.logTag, "uploadPictures result =>" + content);

        if (this.visit.visitListener != null) {
            // The fixed -3 lets a listener shared with other requests on this instance tell upload
            // results apart, as long as no request uses -3 as its visitCode.
            this.visit.visitListener.visitSuccess(content, new int[]{-3});
        }
    }

    public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) {
        Log.e(this.visit.logTag, "uploadPictures success =>" + status);
        this.visit.showError(error);
        if (this.visit.visitListener != null) {
            this.visit.visitListener.visitError(new int[]{-3});
        }
    }

    public void onFinish() {
        super.onFinish();
        if (this.visit.loadingDialog.isShowing()) {
            this.visit.loadingDialog.dismissDialog();
        }
    }
}
