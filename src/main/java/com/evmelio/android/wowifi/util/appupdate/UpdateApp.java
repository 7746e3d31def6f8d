/*
 * Checks a server XML descriptor for a newer build, and on request downloads and installs it, with
 * UpdateHandler showing each step. checkUpdate starts VersionCheckTask, which parses the response
 * into updateInfo and posts a MSG_ code. On confirmation, UpdateHandler starts ApkDownloadTask,
 * which reads updateInfo's "url" and "name". Background tasks never touch views: they write shared
 * fields such as updateInfo and downloadProgress and then send a message, so the handler reads
 * those fields on its own thread. The MSG_ values must stay equal to the literal case numbers in
 * UpdateHandler.
 */
package com.evmelio.android.wowifi.util.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.ui.main.ActivityMainTab;
import com.evmelio.android.wowifi.util.AppConstants;
import com.evmelio.android.wowifi.util.DeviceUtil;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;
import com.evmelio.android.wowifi.widget.xdialog.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class UpdateApp{
	
	/** 启动检查 */
	private static final int MSG_START_CHECK = 0;
	/** 检查完成 */
	private static final int MSG_CHECK_DONE = 1;
	/** 已经是最新版本 */
	private static final int MSG_UP_TO_DATE = 2;
	/** 检查失败 */
	private static final int MSG_CHECK_FAILED = 3;
	/** 需要更新 */
	private static final int MSG_NEED_UPDATE = 4;

	/** 下载进度 */
	private static final int MSG_DOWNLOAD_PROGRESS = 5;
	/** 下载完毕 */
	private static final int MSG_DOWNLOAD_DONE = 6;
	/** 下载退出 */
	private static final int MSG_DOWNLOAD_DISMISS = 7;
	/** 下载失败 */
	private static final int MSG_DOWNLOAD_FAILED = 8;

	/** 版本信息 */
	Map<String, String> updateInfo;
	/** 轻量提示 */
	LoadingDialog loadingDialog;
	/** 是否显示提示信息 */
	boolean showMessages = true;

	/** 更新弹出框 */
	DefaultDialog updateDialog;
	/** 下载框 */
	ProgressDialog downloadDialog;
	/** 下载百分比 */
	int downloadProgress;
	/** 下载失败信息框 */
	DefaultDialog failureDialog;
	/** 是否停止下载 */
	boolean downloadCancelled = false;
	/** 界面句柄 */
	Context context;

	/** 未知版本 */
	public static final int UNKNOWN_VERSION = -1111;

	/**
	 * 构造函数
	 * @param context
	 * @param showMessages
	 */
	public UpdateApp(Context context, boolean showMessages) {
		this.context = context;
		this.showMessages = showMessages;
	}

	/** 消息句柄 */
	private Handler handler = new UpdateHandler(this);

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		// Each call starts a new VersionCheckTask; checkVersion ignores the argument.
		new VersionCheckTask().execute("");
	}
	/**
	 * Copies the file at updateInfo's "url" into AppConstants.fileDir under updateInfo's "name",
	 * so updateInfo must already hold a parsed result. It sends MSG_DOWNLOAD_PROGRESS after every
	 * read, MSG_DOWNLOAD_DONE at end of stream and MSG_DOWNLOAD_FAILED on any exception. Once
	 * downloadCancelled is set, the loop exits after the current chunk and sends no completion
	 * message.
	 */
	class ApkDownloadTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			return downloadApk(params);
		}
		protected String downloadApk(String... params) {
			try {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					URL u = new URL(updateInfo.get("url"));
					HttpURLConnection conn = (HttpURLConnection) u.openConnection();
					conn.connect();
					int contentLength = conn.getContentLength();
					InputStream inputStream = conn.getInputStream();
					try {
					File wowifiDir = new File(AppConstants.fileDir);
					if (!wowifiDir.exists()) {
						wowifiDir.mkdirs();
					}
					File apkFile = new File(AppConstants.fileDir, updateInfo
							.get("name"));
					FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
					try {
					int totalBytesRead = 0;
					byte[] buffer = new byte[1024];
					int length;
					do {
						length = inputStream.read(buffer);

						totalBytesRead += length;
						// The handler reads this field when MSG_DOWNLOAD_PROGRESS arrives; 1024 of
						// 4096 bytes gives 25.
						downloadProgress = (int) (totalBytesRead * 1.0f / contentLength  *100);
						handler.sendEmptyMessage(MSG_DOWNLOAD_PROGRESS);
						// read returns -1 at end of stream, and only that path sends
						// MSG_DOWNLOAD_DONE and so triggers installApk.
						if (length <= 0) {
							handler.sendEmptyMessage(MSG_DOWNLOAD_DONE);
							break;
						}
						fileOutputStream.write(buffer, 0, length);
					} while (!downloadCancelled);
					} finally {
						fileOutputStream.close();
					}
					} finally {
						inputStream.close();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
			}

			return null;
		}

	}

	/**
	 * @category 下载失败提示
	 */
	final void showFailureDialog() {
		// Both buttons close this dialog and the download dialog, and the first also opens
		// ActivityMainTab with extra "current" set to 2. This relies on downloadDialog already
		// existing, which UpdateHandler ensures before it starts the download.
		failureDialog = new DefaultDialog(context, R.style.XDialog,
				"安装包下载失败，请检查网络？", "去检查", new OnClickListener() {
			@Override
			public void onClick(View view) {
				failureDialog.dismiss();
				Intent intent = new Intent(context,
						ActivityMainTab.class);
				intent.putExtra("current", 2);
				context.startActivity(intent);
				failureDialog.dismiss();
				downloadDialog.dismissProgress();

			}
		}, "关闭", new OnClickListener() {
			@Override
			public void onClick(View view) {
				failureDialog.dismiss();
				downloadDialog.dismissProgress();
			}
		});
		failureDialog.show();
	}

	/**
	 * @category 安装应用
	 */
	final void installApk() {
		File apkFile = new File(AppConstants.fileDir, updateInfo
		.get("name"));
		if (!apkFile.exists()) {
			return;
		}
		Intent intent = new Intent();  
		intent.setAction(android.content.Intent.ACTION_VIEW);    
		// context may not be an Activity, and startActivity from a non-Activity context requires
		// the new-task flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");   
		context.startActivity(intent);
	}

	/**
	 * @category 版本检查
	 */
	public class VersionCheckTask extends AsyncTask<String, Integer, String>{
		@Override
		protected void onPostExecute(String result) {
			onCheckResult(result);
		}

		@Override
		protected String doInBackground(String... params) {
			return checkVersion(params);
		}

		protected String checkVersion(String... params) {

			// The loading dialog is shown only when showMessages is set, and onCheckResult
			// dismisses it under the same flag, so the two stay paired.
			if(showMessages) {
				handler.sendEmptyMessage(MSG_START_CHECK);
			}
			int packageVersionCode = DeviceUtil.getVersionCode(context);
			HttpURLConnection connection = null;
			InputStream inputStream = null;
			try {

				URL url = new URL("http://updates.example/release/download/app_release_latest.xml");
				connection = (HttpURLConnection) url
						.openConnection();
				connection.setConnectTimeout(10000);
				connection.setRequestMethod("GET");
				int responseCode = connection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
				}

				UpdateInfoParser updateInfoParser = new UpdateInfoParser();

				updateInfo = updateInfoParser.parse(inputStream);

				if (updateInfo != null) {
					// A non-numeric "version" throws here and is reported as MSG_CHECK_FAILED. For
					// example, server 12 against installed 11 sends MSG_NEED_UPDATE, while an
					// equal or lower value sends MSG_UP_TO_DATE; a null parse result sends
					// neither.
					int serverVersion = Integer.valueOf(updateInfo
							.get("version"));

					if (serverVersion > packageVersionCode) {
						handler.sendEmptyMessage(MSG_NEED_UPDATE);
					} else {
						handler.sendEmptyMessage(MSG_UP_TO_DATE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_CHECK_FAILED);
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		/**
		 * Runs after checkVersion returns, so MSG_CHECK_DONE is queued behind MSG_START_CHECK and
		 * any result message sent from the background.
		 */
		protected void onCheckResult(String result) {
			if(showMessages) {
				// 发送消息关闭轻量提示
				handler.sendEmptyMessage(MSG_CHECK_DONE);
			}
		}
	}
}
