/*
 * Downloads a file over HTTP into AppConstants.fileDir on a background AsyncTask, reports to an
 * optional DownloadListener, and can then open the package installer on the saved file.
 * downloadApk stores the URL from the first execute argument in the url field. installApk rebuilds
 * the same file name from that field, so it only works once a download has started. Listener
 * callbacks are invoked on the worker thread, and setCancelled stops the copy loop between chunks.
 */
package com.evmelio.android.wowifi.util.appupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.evmelio.android.wowifi.util.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @category 新版本下载
 */
public class ApkDownloader extends AsyncTask<String, Integer, String> {
	private Context context;
	private int progress;
	private String url;
	/**
	 * Called from doInBackground's thread: onFinish only at end of stream, onFailure only on a
	 * malformed URL or an I/O error.
	 */
	public interface DownloadListener{
		void onProgress(int progress);

		void onFinish();

		void onFailure();
	}

	private DownloadListener listener;
	private boolean cancelled = false;

	public ApkDownloader(Context context) {
		this.context = context;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	protected String doInBackground(String... params) {
		return downloadApk(params);
	}

	protected String downloadApk(String... params) {
		try {
			// When external storage is not mounted, nothing is downloaded, no listener callback
			// fires and the task just returns null.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				url = params[0];
				URL u = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) u.openConnection();
				conn.connect();
				int contentLength = conn.getContentLength();
				InputStream inputStream = conn.getInputStream();
				FileOutputStream fileOutputStream = null;
				try {
				File wowifiDir = new File(AppConstants.fileDir);
				if (!wowifiDir.exists()) {
					wowifiDir.mkdir();
				}
				// The child name is the substring from the last slash, slash included: for
				// .../dl/app.apk it is "/app.apk".
				File apkFile = new File(AppConstants.fileDir, url
						.substring(url.lastIndexOf("/"), url.length()));
				fileOutputStream = new FileOutputStream(apkFile);
				int totalBytesRead = 0;
				byte[] buffer = new byte[1024];
				int length;
				do {
						length = inputStream.read(buffer);
						totalBytesRead += length;
						// Percent of the Content-Length read so far, e.g. 512 of 2048 bytes gives
						// 25.
						progress = (int) (totalBytesRead * 1.0f / contentLength  *100);
						if(listener != null) {
							listener.onProgress(progress);
						}
						if (length <= 0) {
							if(listener != null) {
								listener.onFinish();
							}
							break;
						}
						fileOutputStream.write(buffer, 0, length);
				} while (!cancelled);
				} finally {
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} finally {
						inputStream.close();
					}
				}
			}

		} catch (MalformedURLException e) {
			if(listener != null) {
				listener.onFailure();
			}
			e.printStackTrace();
		} catch (IOException e) {
			if(listener != null) {
				listener.onFailure();
			}
			e.printStackTrace();
		}

		return null;
	}

	// 安装apk
	public void installApk() {
		File apkFile = new File(AppConstants.fileDir, url.substring(
				url.lastIndexOf("/"), url.length()));
		if (!apkFile.exists()) {
			return;
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}
}
