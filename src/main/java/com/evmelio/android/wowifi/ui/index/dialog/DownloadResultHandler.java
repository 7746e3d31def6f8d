/*
 * Applies download events on the handler's thread. Code 1 writes the percentage into the owner's
 * progressDialog. Code 2 builds the failure dialog, stores it in resultDialog and shows it. Other
 * codes are ignored. It reaches the owner's fields directly through package-private access.
 */
package com.evmelio.android.wowifi.ui.index.dialog;

import android.os.Handler;
import android.os.Message;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;

class DownloadResultHandler extends Handler{

    final DownloadFileDialog dialog;

    DownloadResultHandler(DownloadFileDialog downloadFileDialog) {
        this.dialog = downloadFileDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case 1:
                //更新进度
                dialog.progressDialog.setProgress((Integer) msg.obj);
                dialog.progressDialog.setMessage("正在下载:"+(Integer)msg.obj+"%");
                break;
            case 2:
                // Both button listeners receive this handler, which gives them access to the
                // owning dialog.
                dialog.resultDialog = new DefaultDialog(this.dialog.context, R.style.XDialog,
                        "安装包下载失败，请检查网络？", "去检查",
                        new DownloadFailCheckListener(this), "关闭", new DownloadFailCloseListener(this));
                this.dialog.resultDialog.show();
                break;
        }
    }
}
