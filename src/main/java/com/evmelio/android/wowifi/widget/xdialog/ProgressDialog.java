/*
 * A dialog built entirely in its constructor: it inflates the layout, finds the message, progress
 * bar and cancel button, and wires the cancel action. setMessage and setProgress can therefore run
 * before or during showing. The show and close helpers check isShowing, so repeated calls do
 * nothing.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

/**
 * 下载进度对话框: a message, a 0-100 progress bar and a cancel button.
 */
public class ProgressDialog extends Dialog {

    private TextView messageView;
    private ProgressBar progressBar;

    /**
     * The cancel button runs the given listener; without one it only closes the dialog.
     */
    public ProgressDialog(Context context, View.OnClickListener cancelListener) {
        super(context, R.style.XDialog);
        setContentView(R.layout.x_progress_dialog);
        messageView = (TextView) findViewById(R.id.x_progress_dialog_message);
        progressBar = (ProgressBar) findViewById(R.id.x_progress_dialog_progressbar);
        Button cancelButton = (Button) findViewById(R.id.x_progress_dialog_button_cancel);
        // A supplied listener replaces the closing action, so that listener has to dismiss the
        // dialog itself if it should close.
        cancelButton.setOnClickListener(cancelListener != null ? cancelListener
                : new ProgressBarDialogDismissListener(this));
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgress(int progress) {
        // Passed straight to the bar; e.g. 37 fills 37% of the 0-100 range.
        progressBar.setProgress(progress);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void showProgress() {
        showDialog();
    }

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * An alias of closeDialog.
     */
    public void dismissProgress() {
        closeDialog();
    }
}
