/*
 * Click handler that closes the given SystemMsgDialog through its dismissDialog method.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.view.View;

class SystemMsgDialogCloseListener implements View.OnClickListener {

    final SystemMsgDialog dialog;

    SystemMsgDialogCloseListener(SystemMsgDialog systemMsgDialog) {
        this.dialog = systemMsgDialog;
    }

    public void onClick(View v) {
        this.dialog.dismissDialog();
    }
}
