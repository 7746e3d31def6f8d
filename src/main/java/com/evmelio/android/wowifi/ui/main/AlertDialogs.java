/*
 * Static helpers that create support-library AlertDialog builders. Each builder helper goes
 * through newBuilder, sets the title and message, attaches one or two buttons and returns the
 * builder without showing it. The caller can still adjust the builder before calling show or
 * create.
 */
package com.evmelio.android.wowifi.ui.main;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class AlertDialogs {

    public static AlertDialog.Builder newBuilder(Context ctx) {
        return (new AlertDialog.Builder(ctx));
    }

    /**
     * Adds only a positive button. A null listener, as buildSimpleDialog passes, still gives a
     * button that closes the dialog when tapped, because AlertDialog dismisses on any button
     * click.
     */
    public static AlertDialog.Builder buildPositiveDialog(Context ctx,
                                                   String message,
                                                   String title,
                                                   String btnLabel,
                                                   DialogInterface.OnClickListener onClick) {
        AlertDialog.Builder dlg = newBuilder(ctx);
        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setPositiveButton(btnLabel, onClick);
        return (dlg);
    }

    public static AlertDialog.Builder buildSimpleDialog(Context ctx,
                                                        String message,
                                                        String title,
                                                        String btnLabel) {
        // The single-button case is buildPositiveDialog with no click listener.
        return (buildPositiveDialog(ctx, message, title, btnLabel, null));
    }

    public static AlertDialog.Builder buildTwoButtonDialog(Context ctx,
                                                           String message,
                                                           String title,
                                                           String btnLabel0,
                                                           String btnLabel1,
                                                           DialogInterface.OnClickListener onClick0,
                                                           DialogInterface.OnClickListener onClick1) {
        AlertDialog.Builder dlg = newBuilder(ctx);
        dlg.setTitle(title);
        dlg.setMessage(message);
        // btnLabel0 and onClick0 become the positive button and btnLabel1 and onClick1 the
        // negative one, so the platform places the two buttons by role, not by argument order.
        dlg.setPositiveButton(btnLabel0, onClick0);
        dlg.setNegativeButton(btnLabel1, onClick1);
        return (dlg);
    }


}
