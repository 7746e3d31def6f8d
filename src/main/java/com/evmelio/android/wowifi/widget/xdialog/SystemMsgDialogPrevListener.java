/*
 * Moves the given SystemMsgDialog to the previous notice and shows it; before the first notice, it
 * stays at index 0 and shows a long toast.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.view.View;
import android.widget.Toast;

import com.evmelio.android.wowifi.ui.my.bean.NoticeBean;
import com.evmelio.android.wowifi.util.ToastUtil;

class SystemMsgDialogPrevListener implements View.OnClickListener {

    final SystemMsgDialog dialog;

    SystemMsgDialogPrevListener(SystemMsgDialog systemMsgDialog) {
        this.dialog = systemMsgDialog;
    }

    public void onClick(View v) {
        this.dialog.currentIndex--;
        if (this.dialog.currentIndex >= 0) {
            this.dialog.showNotice((NoticeBean.NoticeChild) this.dialog.noticeList.get(this.dialog.currentIndex));
            return;
        }
        // Resets from -1: at index 0, a click gives -1, fails the check and lands back on 0.
        this.dialog.currentIndex = 0;
        ToastUtil.showToast(this.dialog.context, "当前是第一条通知", Toast.LENGTH_LONG);
    }
}
