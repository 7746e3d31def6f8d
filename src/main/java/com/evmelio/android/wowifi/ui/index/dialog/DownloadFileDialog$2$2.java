package com.evmelio.android.wowifi.ui.index.dialog;

import android.view.View;

class DownloadFileDialog$2$2  implements View.OnClickListener{//关闭

    final DownloadResultHandler handler;

    DownloadFileDialog$2$2(DownloadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.dialog.resultDialog.dismiss();
        handler.dialog.progressDialog.closeDialog();
    }
}
