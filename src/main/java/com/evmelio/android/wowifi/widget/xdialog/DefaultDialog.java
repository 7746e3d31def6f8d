/*
 * Builds an alert that cannot be cancelled, with a title, an optional message and one or two
 * buttons. The constructors only store the title, message, button texts, listeners and an optional
 * title gravity. onCreate reads these values to decide which separators, message and second button
 * are visible. Every dismissal that goes through the overridden dismiss, including the default
 * button actions and dismissDialog, then calls the registered DismissListener. setWindowType lets
 * the dialog appear as an overlay window and has to be called before the dialog is shown.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;
import com.evmelio.android.wowifi.util.DeviceUtil;

/**
 * 默认提示对话框(弹出框)
 */
public class DefaultDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;
    private View line1;
    private View line2;

    private String title;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;
    private String message;
    private View.OnClickListener negativeListener;
    private DismissListener dismissListener;
    /**
     * A value of -1 keeps the title's layout params from the XML; any value above -1, such as
     * Gravity.CENTER (17), is applied in onCreate.
     */
    private int gravity = -1;

    /**
     * Every constructor calls setCancelable(false), so neither the back key nor a touch outside
     * closes the dialog; only the buttons or code can close it.
     */
    public DefaultDialog(Context context, int themeResId, String title) {
        super(context, themeResId);
        this.title = title;
        setCancelable(false);
    }

    public DefaultDialog(Context context, String title) {
        super(context, R.style.XDialog);
        this.title = title;
        setCancelable(false);
    }

    public DefaultDialog(Context context, String title, String positiveText) {
        this(context, title);
        this.positiveText = positiveText;
        setCancelable(false);
    }

    public DefaultDialog(Context context, String title, String positiveText, View.OnClickListener positiveListener) {
        this(context, title, positiveText);
        this.positiveListener = positiveListener;
        setCancelable(false);
    }

    public DefaultDialog(Context context, String title, String positiveText, View.OnClickListener positiveListener, String negativeText) {
        this(context, title, positiveText, positiveListener);
        this.negativeText = negativeText;
        setCancelable(false);
    }

    public DefaultDialog(Context context, String title, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener) {
        this(context, title, positiveText, positiveListener, negativeText);
        this.negativeListener = negativeListener;
        setCancelable(false);
    }

    /**
     * Uses the XDialog style, like every constructor without a themeResId, and stores the message
     * after the button values.
     */
    public DefaultDialog(Context context, String title, String message, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener) {
        this(context, title, positiveText, positiveListener, negativeText);
        this.negativeListener = negativeListener;
        this.message = message;
        setCancelable(false);
    }

    public DefaultDialog(Context context, int themeResId, String title, String positiveText) {
        this(context, themeResId, title);
        this.positiveText = positiveText;
        setCancelable(false);
    }

    public DefaultDialog(Context context, int themeResId, String title, String positiveText, View.OnClickListener positiveListener) {
        this(context, themeResId, title, positiveText);
        this.positiveListener = positiveListener;
        setCancelable(false);
    }

    public DefaultDialog(Context context, int themeResId, String title, String positiveText, View.OnClickListener positiveListener, String negativeText) {
        this(context, themeResId, title, positiveText, positiveListener);
        this.negativeText = negativeText;
        setCancelable(false);
    }

    public DefaultDialog(Context context, int themeResId, String title, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener) {
        this(context, themeResId, title, positiveText, positiveListener, negativeText);
        this.negativeListener = negativeListener;
        setCancelable(false);
    }

    public DefaultDialog(Context context, String title, String message, boolean isTransparent) {
        this(context, title);
        this.message = message;
        setCancelable(false);
    }

    /**
     * The gravity here positions only the title; the message keeps its position from the layout.
     */
    public DefaultDialog(Context context, int themeResId, String title, String positiveText, View.OnClickListener positiveListener, String message, int gravity) {
        this(context, themeResId, title, positiveText, positiveListener);
        this.message = message;
        this.gravity = gravity;
        setCancelable(false);
    }

    public DefaultDialog(Context context, int themeResId, String title, String positiveText, View.OnClickListener positiveListener, String negativeText, View.OnClickListener negativeListener, String message, int gravity) {
        this(context, themeResId, title, positiveText, positiveListener, negativeText);
        this.negativeListener = negativeListener;
        this.message = message;
        this.gravity = gravity;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_default_dialog);
        line1 = findViewById(R.id.x_dialog_view_line_1);
        line2 = findViewById(R.id.x_dialog_view_line_2);

        titleView = (TextView) findViewById(R.id.x_dialog_textview1);
        titleView.setText(title);
        messageView = (TextView) findViewById(R.id.x_dialog_textview2);
        // The first separator appears only when both a title and a message exist; a title alone
        // leaves it hidden.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            line1.setVisibility(View.VISIBLE);
        }
        // The message view is made visible only for a non-empty message; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // Replacing the params makes the title wrap its text so that the gravity can move it
        // inside its parent; for example, Gravity.RIGHT (5) pushes it to the right edge.
        if (gravity > -1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = gravity;
            titleView.setLayoutParams(params);
        }
        positiveButton = (Button) findViewById(R.id.x_dialog_button1);
        if (positiveText != null && !positiveText.equals("")) {
            positiveButton.setText(positiveText);
        }
        // A custom positive listener replaces the default dismiss, so it must close the dialog
        // itself when that is wanted.
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        } else {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        negativeButton = (Button) findViewById(R.id.x_dialog_button2);
        // Without negative text, the second button and its separator are removed, which gives a
        // single-button dialog; negativeListener is then ignored.
        if (negativeText != null && !negativeText.equals("")) {
            negativeButton.setText(negativeText);
            if (negativeListener != null) {
                negativeButton.setOnClickListener(negativeListener);
            } else {
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        } else {
            line2.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Calls show only when the dialog is not already visible.
     */
    public void showDialog() {
        if (!this.isShowing()) {
            this.show();
        }
    }

    public void dismissDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    /**
     * The listener runs after the window is gone. It also runs when dismiss is called directly on
     * a dialog that is not showing, since nothing checks isShowing here.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Chooses the overlay window type from DeviceUtil.isOreoOrAbove: TYPE_APPLICATION_OVERLAY on
     * Android 8.0 and later, TYPE_SYSTEM_ALERT before that. Either type lets the dialog appear
     * outside an activity and needs the overlay permission; call this before showing.
     */
    public void setWindowType() {
        Window window = getWindow();
        if (DeviceUtil.isOreoOrAbove()) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Callback that dismiss fires after the dialog has closed.
     */
    public interface DismissListener {
        void onDismiss();
    }
}
