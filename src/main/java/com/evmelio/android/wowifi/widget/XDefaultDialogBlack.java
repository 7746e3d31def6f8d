/*
 * Builds a dialog that cannot be cancelled and has one or two text lines and one or two buttons.
 * The content comes from the overloaded constructors. Each constructor chains to a shorter one and
 * then stores its extra fields. `onCreate` reads those fields once to fill the layout: it shows
 * the second text and the divider only when they have text, and hides the second button when it
 * has no label. Buttons without a listener close the dialog. Every close goes through `dismiss`,
 * which then calls an optional `DismissListener`.
 */
package com.evmelio.android.wowifi.widget;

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
 *
 * 使用系统的Dialog风格
 *
 */
public class XDefaultDialogBlack extends Dialog {

    /**
     * -1 keeps the layout's own params for the first text. Any value of 0 or more is used as the
     * gravity in `onCreate`.
     */
    private int layoutGravity = -1;
    private String text1 = "";
    private String buttonText1 = "";
    private View.OnClickListener listener1 = null;
    /**
     * An empty or null label hides the second button and its divider.
     */
    private String buttonText2 = "";
    private View.OnClickListener listener2 = null;
    private String text2 = "";

    private Button button1;
    private Button button2;
    private TextView textView1;
    private TextView textView2;
    private View viewLine1;
    private View viewLine2;

    /**
     * Called after every dismissal, whether it comes from a button, from `closeDialog` or from a
     * direct `dismiss()`.
     */
    private DismissListener dismissListener;

    /**
     * Uses the caller's theme. Like every constructor here, it turns off cancelling, so the back
     * key does not close the dialog.
     */
    public XDefaultDialogBlack(Context context, int theme, String text) {
        super(context, theme);
        this.text1 = text;
        this.setCancelable(false);
    }

    /**
     * Uses the default `R.style.XDialog` theme; the other theme-less constructors chain here.
     */
    public XDefaultDialogBlack(Context context, String text) {
        super(context, R.style.XDialog);
        this.text1 = text;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, String text, String buttonText1) {
        this(context, text);
        this.buttonText1 = buttonText1;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, String text, String buttonText1,
                          View.OnClickListener listener1) {
        this(context, text, buttonText1);
        this.listener1 = listener1;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, String text, String buttonText1,
                          View.OnClickListener listener1, String buttonText2) {
        this(context, text, buttonText1, listener1);
        this.buttonText2 = buttonText2;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, String text, String buttonText1,
                          View.OnClickListener listener1, String buttonText2,
                          View.OnClickListener listener2) {
        this(context, text, buttonText1, listener1, buttonText2);
        this.listener2 = listener2;
        this.setCancelable(false);
    }

    /**
     * Two-text variant: it chains to the five-argument form for the first text and the buttons,
     * then adds `listener2` and the second text.
     */
    public XDefaultDialogBlack(Context context,String text1, String text2,
                               String buttonText1,View.OnClickListener listener1, String buttonText2,
                               View.OnClickListener listener2) {
        this(context,text1, buttonText1, listener1, buttonText2);
        this.listener2 = listener2;
        this.text2 = text2;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, int theme, String text, String buttonText1) {
        this(context, theme, text);
        this.buttonText1 = buttonText1;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, int theme, String text, String buttonText1,
                          View.OnClickListener listener1) {
        this(context, theme, text, buttonText1);
        this.listener1 = listener1;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, int theme, String text, String buttonText1,
                          View.OnClickListener listener1, String buttonText2) {
        this(context, theme, text, buttonText1, listener1);
        this.buttonText2 = buttonText2;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, int theme, String text, String buttonText1,
                               View.OnClickListener listener1, String buttonText2,
                               View.OnClickListener listener2) {
        this(context, theme, text, buttonText1, listener1, buttonText2);
        this.listener2 = listener2;
        this.setCancelable(false);
    }

    /**
     * Sets the second text on the default theme, with the default button behavior.
     */
    public XDefaultDialogBlack(Context context,String text, String text2, boolean isXDialog) {
        this(context, text);
        this.text2 = text2;
        this.setCancelable(false);
    }

    /**
     * `layoutGravity` positions only the first text view, through new wrap-content params.
     */
    public XDefaultDialogBlack(Context context, int theme, String text1, String buttonText1,
                               View.OnClickListener listener1, String text2,
                               int layoutGravity) {
        this(context, theme, text1, buttonText1, listener1);
        this.text2 = text2;
        this.layoutGravity = layoutGravity;
        this.setCancelable(false);
    }

    public XDefaultDialogBlack(Context context, int theme, String text1, String buttonText1,
                          View.OnClickListener listener1, String buttonText2,
                          View.OnClickListener listener2,String text2,int layoutGravity) {
        this(context, theme, text1, buttonText1, listener1, buttonText2);
        this.listener2 = listener2;
        this.text2 = text2;
        this.layoutGravity = layoutGravity;
        this.setCancelable(false);
    }

    /**
     * Runs once, when the dialog is first shown. The fields must be final by then, because nothing
     * here reads them again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_default_dialogblack);

        viewLine1 = findViewById(R.id.x_dialog_view_line_1);
        viewLine2 = findViewById(R.id.x_dialog_view_line_2);
        textView1 = (TextView) findViewById(R.id.x_dialog_textview1);
        textView1.setText(text1);
        textView2 = (TextView) findViewById(R.id.x_dialog_textview2);
        // The divider between the texts appears only when both are non-empty.
        if(!TextUtils.isEmpty(text1) && !TextUtils.isEmpty(text2)){
            viewLine1.setVisibility(View.VISIBLE);
        }
        if(!TextUtils.isEmpty(text2)) {
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(text2);
        }

        // New wrap-content params replace those from the XML, so that the gravity can position the
        // view.
        if(layoutGravity > -1){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = layoutGravity;
            textView1.setLayoutParams(params);
        }

        button1 = (Button) findViewById(R.id.x_dialog_button1);
        // A null or empty label keeps the text from the layout XML.
        if (buttonText1 != null)
            if (!buttonText1.equals("")) {
                button1.setText(buttonText1);
            }
        // A caller-supplied listener replaces the default close action, so it must dismiss the
        // dialog itself if the dialog should close.
        if (listener1 != null) {
            button1.setOnClickListener(listener1);
        } else {
            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        button2 = (Button) findViewById(R.id.x_dialog_button2);
        // `listener2` is used only when the second button has a label.
        if (buttonText2 != null && !buttonText2.equals("")) {
            button2.setText(buttonText2);
            if (listener2 != null) {
                button2.setOnClickListener(listener2);
            } else {
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        } else {
            viewLine2.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        }
    }

    /**
     * Show and close are guarded by `isShowing()`, so repeated calls do nothing.
     */
    public void openDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * The listener runs after the window is dismissed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null){
            dismissListener.isDismiss();
        }
    }

    /**
     * 将Dialog设置为系统级窗口类型
     */
    public void setWindowType() {
        // Picks the window type by platform level: Android 8.0 and above must use
        // `TYPE_APPLICATION_OVERLAY`, and older devices get toast or system-alert depending on
        // `DeviceUtil.useToastWindow()`.
        Window window = getWindow();
        if (DeviceUtil.isOreoOrAbove()) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (DeviceUtil.useToastWindow()) {
            window.setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }
    /**
     * Callback fired from `dismiss()`.
     */
    public interface DismissListener {
        void isDismiss();
    }

    public void setDismissListener (DismissListener dismissListener){
        this.dismissListener = dismissListener;
    }
}
