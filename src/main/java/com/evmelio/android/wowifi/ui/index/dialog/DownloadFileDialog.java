/*
 * Runs an APK download prompt. showPrompt creates the downloader, registers this object as its
 * listener and shows a confirmation dialog. Progress and failure callbacks are posted to
 * DownloadResultHandler, which updates progressDialog or builds the failure dialog. onFinish
 * closes progressDialog and installs directly. progressDialog is never assigned here, so it must
 * be set before callbacks arrive.
 */
package com.evmelio.android.wowifi.ui.index.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evmelio.android.wowifi.util.appupdate.ApkDownloader;
import com.evmelio.android.wowifi.widget.xdialog.DefaultDialog;
import com.evmelio.android.wowifi.widget.xdialog.ProgressDialog;

@SuppressLint("HandlerLeak")
public class DownloadFileDialog implements ApkDownloader.DownloadListener{

    ApkDownloader updater;

    Context context;

    ProgressDialog progressDialog;

    DefaultDialog confirmDialog;

    DefaultDialog resultDialog;

    public DownloadFileDialog(Context context){
        this.context = context;
    }


    public void showPrompt(int resID) {
        // A new downloader is created on each prompt, replacing any earlier one.
        updater = new ApkDownloader(context);
        updater.setListener(this);
        confirmDialog = new DefaultDialog(context,context.getString(resID),"去下载",
                new DownloadConfirmListener(this),"取消");
        confirmDialog.show();
    }

    /**
     * Bound to the Looper of the thread that constructs this object.
     */
    private Handler handler = new DownloadResultHandler(this);

    @Override
    public void onProgress(int progress) {
        // Code 1 with the percentage boxed in obj.
        Message message = new Message();
        message.obj = progress;
        message.what = 1;
        handler.sendMessage(message);
    }

    @Override
    public void onFinish() {
        // Runs on the thread that invokes onFinish, unlike progress and failure, which go through
        // the handler.
        progressDialog.closeDialog();
        updater.installApk();
    }

    @Override
    public void onFailure() {
        Message message = new Message();
        message.what = 2;
        // Code 2 shows the failure dialog after a 100 ms delay.
        handler.sendMessageDelayed(message,100L);
    }

}
