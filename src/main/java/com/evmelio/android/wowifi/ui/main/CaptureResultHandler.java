/*
 * An Android Handler bound to the looper of the thread that creates it, which finishes a photo
 * capture. Any message dismisses the loading dialog if it is showing. The handler then sets the
 * activity's imagePath to IMAGE_CAPTURE.jpg in the storage directory, logs that path with a
 * timestamp and hands it to cropPhoto.
 */
package com.evmelio.android.wowifi.ui.main;

import android.os.Handler;
import android.os.Message;

import com.evmelio.android.wowifi.util.StoragePaths;
import com.evmelio.android.wowifi.widget.xdialog.LoadingDialog;

import java.io.File;
import java.util.Date;

/**
 * 照相结果
 *
 **/
class CaptureResultHandler extends Handler {

    final BaseActivity activity;

    final LoadingDialog loadingDialog;

    CaptureResultHandler(BaseActivity activity, LoadingDialog loadingDialog) {
        this.activity = activity;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // The message contents are ignored. The image path is fixed, not taken from msg.
        if (loadingDialog != null && loadingDialog.isShowingDialog()) {
            loadingDialog.dismissDialog();
        }
        File img = new File(StoragePaths.getStorageAbsolutePath(), "IMAGE_CAPTURE.jpg");
        //-record capture memory address
        activity.imagePath = img.getPath();
        activity.logBuffer.append("获取拍照保存的图片路径" + BaseActivity.timeFormat.format(new Date()) + "：" + activity.imagePath + "-\n");
        activity.cropPhoto(activity.imagePath);
    }

};
