/*
 * Turns the numeric messages posted by UpdateApp's background tasks into dialogs, toasts and
 * actions, reading and writing UpdateApp's package-visible fields directly. Cases 0 and 1 create
 * and dismiss the loading dialog, and 2 and 3 show toasts. Case 4 builds the update prompt that
 * can start the download, and 5 to 8 follow the download. The case numbers mirror UpdateApp's MSG_
 * constants.
 */
package com.evmelio.android.wowifi.util.appupdate;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.BaseActivity;
import com.evmelio.android.wowifi.ui.main.BaseApplication;
import com.evmelio.android.wowifi.util.ToastUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xdialog.ProgressDialog;

/**
 * @category update app handler
 */
class UpdateHandler extends Handler {
	final UpdateApp app;
	UpdateHandler(UpdateApp app) {
		this.app = app;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0: { // 启动检查
			app.loadingDialog = new LoadingDialog(app.context,
					app.context.getResources().getString(R.string.being_app_update));
			app.loadingDialog.showLoading();
		}
			break;
		case 1: { // 检查完成
			// Assumes case 0 already created loadingDialog; UpdateApp sends both only when
			// showMessages is true.
			app.loadingDialog.dismissLoading();
		}
			break;
		case 2: // 已经是最新版本
			if(app.showMessages) {
				ToastUtil.showToast(
						app.context,
						app.context.getResources().getString(
								R.string.app_update_prompt_text_up_to_date),
								Toast.LENGTH_SHORT);
			}
			break;
		case 3: // 检查失败
			if(app.showMessages) {
				ToastUtil.showBusyToast(app.context);
			}
			break;
		// When updateInfo's "status" is "true", the update is mandatory. The prompt then cannot be
		// dismissed by back or by an outside touch, and declining it or cancelling the download
		// calls exitApp, which requires app.context to be a BaseActivity.
		case 4: {
			// 需要更新
			app.updateDialog = new DefaultDialog(
					app.context,
					R.style.XDialog,
					app.context
					.getResources()
					.getString(
							R.string.app_update_prompt_text_need_to_update),
							app.context
							.getResources()
							.getString(
									R.string.app_update_confirm_text),
									new OnClickListener() {
								@Override
								public void onClick(View view) {
									app.updateDialog.dismiss();

									app.downloadDialog = new ProgressDialog(
											app.context,
											new OnClickListener() {
												@Override
												public void onClick(View view) {
													app.downloadDialog.dismissProgress();
													// Setting the flag stops ApkDownloadTask's loop
													// after its current chunk.
													app.downloadCancelled = true;
													if ("true".equals(app.updateInfo.get("status"))) {
														((BaseActivity) app.context).getBaseApplication().exitApp();
													}
												}
											});
									app.downloadDialog.setCancelable(false);
									app.downloadDialog.setMessage("正在准备下载...");
									app.downloadDialog.showProgress();

									// The download starts only after the progress dialog exists,
									// since case 5 updates that dialog.
									app.new ApkDownloadTask().execute("");
								}
							},
							app.context
							.getResources()
							.getString(
									R.string.app_update_cancel_text),
									new OnClickListener() {
								@Override
								public void onClick(View view) {
									if ("true".equals(app.updateInfo
											.get("status"))) {
										((BaseActivity) app.context)
										.getBaseApplication()
										.exitApp();
									} else {
										app.updateDialog.dismiss();
									}
								}
							}, app.updateInfo
							.get("content"),
							3);
			if ("true".equals(app.updateInfo.get("status"))) {
				BaseApplication.appForeground = false;
				app.updateDialog
				.setCanceledOnTouchOutside(false);
				app.updateDialog.setCancelable(false);
			}
			app.updateDialog.show();
		}
		break;
		case 5: { // 下载进度
			// Shows the percent that ApkDownloadTask stored just before posting this message.
			app.downloadDialog.setProgress(app.downloadProgress);
			app.downloadDialog.setMessage("正在下载:"
					+ app.downloadProgress + "%");
		}
		break;
		case 6: { // 下载完毕
			app.downloadDialog.dismissProgress();
			// Closes the progress dialog first, then opens the installer on the downloaded file.
			app.installApk();
		}
		break;
		case 7: { // 下载退出
			app.downloadDialog.dismissProgress();
		}
		break;
		case 8: { // 下载失败
			app.showFailureDialog();
		}
		break;
		}
	}
}
