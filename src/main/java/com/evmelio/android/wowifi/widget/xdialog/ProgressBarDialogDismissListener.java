/*
 * Click handler that closes the ProgressDialog passed in when the attached view is clicked.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.view.View;

class ProgressBarDialogDismissListener implements View.OnClickListener {

    final ProgressDialog dialog;

    ProgressBarDialogDismissListener(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
