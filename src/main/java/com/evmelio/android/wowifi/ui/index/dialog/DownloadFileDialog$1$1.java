package com.evmelio.android.wowifi.ui.index.dialog;

import android.view.View;

class DownloadFileDialog$1$1 implements View.OnClickListener{

    final DownloadFileDialog$1 outer;

    DownloadFileDialog$1$1(DownloadFileDialog$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        this.outer.dialog.progressDialog.closeDialog();
        outer.dialog.updater.setCancelled(true);
    }
}
