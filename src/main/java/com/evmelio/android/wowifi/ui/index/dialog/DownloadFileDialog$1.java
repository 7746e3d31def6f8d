package com.evmelio.android.wowifi.ui.index.dialog;

import android.view.View;

import com.evmelio.android.wowifi.widget.xdialog.ProgressDialog;

class DownloadFileDialog$1 implements View.OnClickListener{

    final DownloadFileDialog dialog;

    DownloadFileDialog$1(DownloadFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.confirmDialog.dismiss();
        dialog.progressDialog = new ProgressDialog(dialog.context,new DownloadFileDialog$1$1(this));
        dialog.progressDialog.setMessage("正在准备下载...");
        dialog.progressDialog.setCanceledOnTouchOutside(false);
        dialog.updater.execute(new String[]{"http://mbdapp.iqiyi.com/j/ap/iqiyi_10140.apk"});
        dialog.progressDialog.showDialog();
    }
}
