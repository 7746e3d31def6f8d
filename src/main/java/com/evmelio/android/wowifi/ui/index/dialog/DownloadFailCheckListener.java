/*
 * The 去检查 button after a failed download: it closes the result dialog, opens ActivityMainTab on
 * tab index 2, then closes the progress dialog.
 */
package com.evmelio.android.wowifi.ui.index.dialog;

import android.content.Intent;
import android.view.View;

import com.evmelio.android.wowifi.ui.main.ActivityMainTab;

class DownloadFailCheckListener implements View.OnClickListener{

    final DownloadResultHandler handler;

    DownloadFailCheckListener(DownloadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {//去检查
        handler.dialog.resultDialog.dismiss();
        Intent intent = new Intent(handler.dialog.context,ActivityMainTab.class);
        // The "current" extra picks the tab that ActivityMainTab opens on; MessageCheckListener
        // passes the same value.
        intent.putExtra("current", 2);
        handler.dialog.context.startActivity(intent);
        handler.dialog.resultDialog.dismiss();
        handler.dialog.progressDialog.closeDialog();
    }
}
