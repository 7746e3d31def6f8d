/*
 * Moves the given SystemMsgDialog to the next notice and shows it; past the end, it stays on the
 * last notice and shows a long toast.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.view.View;
import android.widget.Toast;

import com.evmelio.android.wowifi.ui.my.bean.NoticeBean;
import com.evmelio.android.wowifi.util.ToastUtil;

class SystemMsgDialogNextListener implements View.OnClickListener {

    final SystemMsgDialog dialog;

    SystemMsgDialogNextListener(SystemMsgDialog systemMsgDialog) {
        this.dialog = systemMsgDialog;
    }

    public void onClick(View v) {
        this.dialog.currentIndex++;
        if (this.dialog.currentIndex < this.dialog.noticeList.size()) {
            this.dialog.showNotice((NoticeBean.NoticeChild) this.dialog.noticeList.get(this.dialog.currentIndex));
            return;
        }
        // Undoes the step so the index stays valid: with 3 notices at index 2, the index becomes
        // 3, fails the size check and returns to 2.
        this.dialog.currentIndex--;
        ToastUtil.showToast(this.dialog.context, "当前是最后一条通知", Toast.LENGTH_LONG);
    }
}
