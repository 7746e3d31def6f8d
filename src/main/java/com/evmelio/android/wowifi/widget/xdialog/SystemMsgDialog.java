/*
 * A dialog that inflates its layout in the constructor and shows the notice at currentIndex, which
 * starts at 0. Paging, closing and the check box are handled by separate listener classes, each
 * given this dialog. The package-private fields and showNotice are visible to those classes in the
 * same package. An empty list leaves the texts blank, and showDialog then refuses to open.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.my.bean.NoticeBean;

import java.util.List;

/**
 * 系统通知对话框: shows one notice of the list at a time, with previous/next paging, a close
 * button and a check box whose state is saved under "is_show_system_msg".
 */
public class SystemMsgDialog extends Dialog {

    Context context;
    CheckBox checkBox;
    /**
     * Index into noticeList of the notice on screen; it starts at 0, and this class never changes
     * it.
     */
    int currentIndex;
    List<NoticeBean.NoticeChild> noticeList;

    private TextView titleView;
    private TextView dateView;
    private TextView contentView;

    public SystemMsgDialog(Context context, List<NoticeBean.NoticeChild> noticeList) {
        super(context, R.style.XDialog);
        this.context = context;
        this.noticeList = noticeList;
        setContentView(R.layout.x_system_msg_dialog);
        titleView = (TextView) findViewById(R.id.x_system_msg_dialog_title);
        dateView = (TextView) findViewById(R.id.x_system_msg_dialog_date);
        contentView = (TextView) findViewById(R.id.x_system_msg_dialog_content);
        checkBox = (CheckBox) findViewById(R.id.x_system_msg_dialog_checkbox);
        checkBox.setOnClickListener(new SystemMsgDialogCheckListener(this));
        findViewById(R.id.x_system_msg_dialog_button_prev).setOnClickListener(new SystemMsgDialogPrevListener(this));
        findViewById(R.id.x_system_msg_dialog_button_next).setOnClickListener(new SystemMsgDialogNextListener(this));
        findViewById(R.id.x_system_msg_dialog_button_close).setOnClickListener(new SystemMsgDialogCloseListener(this));
        // Guards get(0) on an empty list, which would throw IndexOutOfBoundsException.
        if (!noticeList.isEmpty()) {
            showNotice(noticeList.get(currentIndex));
        }
    }

    /**
     * Copies the notice's title, date and content fields as they are; a null field shows as empty
     * text.
     */
    void showNotice(NoticeBean.NoticeChild notice) {
        titleView.setText(notice.NoticeName);
        dateView.setText(notice.createDate);
        contentView.setText(notice.noticeContent);
    }

    public void showDialog() {
        // Won't open when there is nothing to show, so an empty list never produces a blank
        // dialog.
        if (!isShowing() && !noticeList.isEmpty()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
