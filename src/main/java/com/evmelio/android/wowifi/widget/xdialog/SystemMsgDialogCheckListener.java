/*
 * On each click, stores the dialog's checkbox state under "is_show_system_msg" through
 * PreferenceHelper, using the dialog's own context.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.view.View;

import com.evmelio.android.wowifi.util.PreferenceHelper;

class SystemMsgDialogCheckListener implements View.OnClickListener {

    final SystemMsgDialog dialog;

    SystemMsgDialogCheckListener(SystemMsgDialog systemMsgDialog) {
        this.dialog = systemMsgDialog;
    }

    public void onClick(View v) {
        //保存复选框的选中状态
        PreferenceHelper.putBoolean(this.dialog.context, "is_show_system_msg", this.dialog.checkBox.isChecked());
    }
}
