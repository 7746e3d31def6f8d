/*
 * Handles the confirm click of a download dialog: it closes the popup, shows a loading dialog
 * whose cancel button both dismisses it and cancels downloadTask, and then starts that task on a
 * fixed APK address.
 */
package com.evmelio.android.wowifi.ui.indexmodule.dialog;

import android.view.View;

import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;

class DownloadFileDialog$2 implements View.OnClickListener {
	final DownloadFileDialog dialog;

	DownloadFileDialog$2(DownloadFileDialog paramDownloadFileDialog) {
		dialog = paramDownloadFileDialog;
	}

	public void onClick(View paramView) {
		dialog.popupDialog.dismiss();
		dialog.loadingDialog = new LoadingDialog(dialog.context);
		dialog.loadingDialog.setMessage("正在准备下载...");
		dialog.loadingDialog.setOnCancelClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				dialog.loadingDialog.dismissDialog();
				dialog.downloadTask.cancelDownload();
			}
		});
		dialog.downloadTask.execute(new String[] { "http://mbdapp.iqiyi.com/j/ap/qiyi.196.apk" });
		dialog.loadingDialog.showDialog();
	}

}
