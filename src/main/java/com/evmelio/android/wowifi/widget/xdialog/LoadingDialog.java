/*
 * A dialog whose layout is inflated in the constructor, so setMessage works before showing, and
 * touches outside it don't close it. The show and dismiss helpers check isShowing first. The
 * aliases showLoading, dismissLoading, hideLoading, isDialogShowing and isShowingDialog only
 * forward to them.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

/**
 * 加载中对话框: a spinner with a message, shown while work runs.
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.XDialog);
        setContentView(R.layout.x_loading_dialog);
        // Only outside taps are ignored; the back key is left as the Dialog default.
        setCanceledOnTouchOutside(false);
        messageView = (TextView) findViewById(R.id.x_loading_dialog_message);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the text view, leaving just the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void showLoading() {
        showDialog();
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void dismissLoading() {
        dismissDialog();
    }

    public void hideLoading() {
        dismissDialog();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }

    public boolean isShowingDialog() {
        return isShowing();
    }
}
