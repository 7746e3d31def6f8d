package com.evmelio.android.wowifi.widget.xdialog;

import android.content.Context;

/**
 * Second name of the loading dialog; it behaves as LoadingDialog.
 */
public class LoadingDialog2 extends LoadingDialog {

    public LoadingDialog2(Context context, String message) {
        super(context, message);
    }
}
