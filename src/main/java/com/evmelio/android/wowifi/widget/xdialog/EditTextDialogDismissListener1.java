/*
 * Click handler that closes the EditTextDialog passed in; it serves as a button's default action.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.view.View;

class EditTextDialogDismissListener1 implements View.OnClickListener {

    final EditTextDialog dialog;

    EditTextDialogDismissListener1(EditTextDialog editTextDialog) {
        this.dialog = editTextDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
