/*
 * The 关闭 button after a failed download: it closes both the result dialog and the progress dialog
 * under it, leaving neither on screen.
 */
package com.evmelio.android.wowifi.ui.index.dialog;

import android.view.View;

class DownloadFailCloseListener  implements View.OnClickListener{//关闭

    final DownloadResultHandler handler;

    DownloadFailCloseListener(DownloadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.dialog.resultDialog.dismiss();
        handler.dialog.progressDialog.closeDialog();
    }
}
