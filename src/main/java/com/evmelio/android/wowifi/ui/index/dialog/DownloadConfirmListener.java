/*
 * Confirm button of the download prompt: it replaces the confirm dialog with a progress dialog,
 * starts the updater on a fixed APK address, then shows the progress.
 */
package com.evmelio.android.wowifi.ui.index.dialog;

import android.view.View;

import com.evmelio.android.wowifi.widget.xdialog.ProgressDialog;

class DownloadConfirmListener implements View.OnClickListener{

    final DownloadFileDialog dialog;

    DownloadConfirmListener(DownloadFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.confirmDialog.dismiss();
        dialog.progressDialog = new ProgressDialog(dialog.context,new DownloadCancelListener(this));
        dialog.progressDialog.setMessage("正在准备下载...");
        // Touches outside the progress dialog will not close it while the download runs.
        dialog.progressDialog.setCanceledOnTouchOutside(false);
        dialog.updater.execute(new String[]{"http://mbdapp.iqiyi.com/j/ap/iqiyi_10140.apk"});
        dialog.progressDialog.showDialog();
    }
}
