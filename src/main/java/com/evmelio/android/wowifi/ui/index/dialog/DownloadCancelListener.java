/*
 * Cancel button of the progress dialog: closes the dialog and marks the owning
 * DownloadFileDialog's updater cancelled, reaching both through the confirm listener that created
 * it.
 */
package com.evmelio.android.wowifi.ui.index.dialog;

import android.view.View;

class DownloadCancelListener implements View.OnClickListener{

    final DownloadConfirmListener outer;

    DownloadCancelListener(DownloadConfirmListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        this.outer.dialog.progressDialog.closeDialog();
        outer.dialog.updater.setCancelled(true);
    }
}
