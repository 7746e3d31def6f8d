/*
 * Shows a themed dialog with two text fields, each with an optional hint, and one or two buttons.
 * The constructors store the hints, button texts and listeners. onCreate finds the views and
 * applies these values, hiding the second button and its separator when no negative text is given.
 * Callers read or prefill the fields through the getters and setters. These work only once
 * onCreate has run, for example after showDialog, because the fields are assigned there.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evmelio.android.wowifi.R;

/**
 * 二个编辑框对话框(弹出框)
 */
public class DoubleEditTextDialog extends Dialog {

    private EditText firstEditText;
    private EditText secondEditText;
    private Button positiveButton;
    private Button negativeButton;
    private View separatorView;//分隔线

    private String firstHint;
    private String secondHint;

    /**
     * Both texts start empty, so a text left unset keeps the layout's positive label and hides the
     * negative button, just as null would.
     */
    private String positiveText = "";
    private String negativeText = "";

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    /**
     * Constructors without themeResId use the XDialog style; each longer one delegates to a
     * shorter one and adds one value.
     */
    public DoubleEditTextDialog(Context context, String firstHint, String secondHint) {
        super(context, R.style.XDialog);
        this.firstHint = firstHint;
        this.secondHint = secondHint;
    }

    public DoubleEditTextDialog(Context context, String firstHint, String secondHint, String positiveText) {
        this(context, firstHint, secondHint);
        this.positiveText = positiveText;
    }

    public DoubleEditTextDialog(Context context, String firstHint, String secondHint,
                                String positiveText, View.OnClickListener positiveListener) {
        this(context, firstHint, secondHint, positiveText);
        this.positiveListener = positiveListener;
    }

    public DoubleEditTextDialog(Context context, String firstHint, String secondHint,
                                String positiveText, View.OnClickListener positiveListener,
                                String negativeText) {
        this(context, firstHint, secondHint, positiveText, positiveListener);
        this.negativeText = negativeText;
    }

    public DoubleEditTextDialog(Context context, String firstHint, String secondHint,
                                String positiveText, View.OnClickListener positiveListener,
                                String negativeText, View.OnClickListener negativeListener) {
        this(context, firstHint, secondHint, positiveText, positiveListener, negativeText);
        this.negativeListener = negativeListener;
    }

    public DoubleEditTextDialog(Context context, int themeResId, String firstHint, String secondHint) {
        super(context, themeResId);
        this.firstHint = firstHint;
        this.secondHint = secondHint;
    }

    public DoubleEditTextDialog(Context context, int themeResId, String firstHint, String secondHint, String positiveText) {
        this(context, themeResId, firstHint, secondHint);
        this.positiveText = positiveText;
    }

    public DoubleEditTextDialog(Context context, int themeResId, String firstHint, String secondHint,
                                String positiveText, View.OnClickListener positiveListener) {
        this(context, themeResId, firstHint, secondHint, positiveText);
        this.positiveListener = positiveListener;
    }

    public DoubleEditTextDialog(Context context, int themeResId, String firstHint, String secondHint,
                                String positiveText, View.OnClickListener positiveListener,
                                String negativeText) {
        this(context, themeResId, firstHint, secondHint, positiveText, positiveListener);
        this.negativeText = negativeText;
    }

    public DoubleEditTextDialog(Context context, int themeResId, String firstHint, String secondHint,
                                String positiveText, View.OnClickListener positiveListener,
                                String negativeText, View.OnClickListener negativeListener) {
        this(context, themeResId, firstHint, secondHint, positiveText, positiveListener, negativeText);
        this.negativeListener = negativeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_double_edittext_dialog);

        separatorView = (View) findViewById(R.id.x_double_edittext_dialog_line_view);
        firstEditText = (EditText) findViewById(R.id.x_double_edittext_dialog_edittext1);
        secondEditText = (EditText) findViewById(R.id.x_double_edittext_dialog_edittext2);

        positiveButton = (Button) findViewById(R.id.x_edittext_dialog_button1);
        negativeButton = (Button) findViewById(R.id.x_edittext_dialog_button2);

        // A null or empty hint leaves whatever hint the layout defines.
        if (!TextUtils.isEmpty(firstHint)) {
            firstEditText.setHint(firstHint);
        }
        if (!TextUtils.isEmpty(secondHint)) {
            secondEditText.setHint(secondHint);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
        // A supplied positive listener takes over completely; since the default dismiss is not
        // installed, it must close the dialog itself.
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

        // The negative listener is wired only when the button stays visible; with empty
        // negativeText it is ignored.
        if (!TextUtils.isEmpty(negativeText)) {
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
            // The separator is hidden together with the button, so neither remains when there is
            // no second action.
            separatorView.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the live field, or null before onCreate.
     */
    public EditText getFirstEditText() {
        return firstEditText;
    }

    /**
     * Reads the current contents on each call; the result may be empty but is never null.
     */
    public String getFirstText() {
        return firstEditText.getText().toString();
    }

    /**
     * Replaces the text and places the cursor after its last character; for example, "abc" leaves
     * the cursor at index 3. The text must not be null because its length is read.
     */
    public void setFirstText(String text) {
        firstEditText.setText(text);
        firstEditText.setSelection(text.length());
    }

    public EditText getSecondEditText() {
        return secondEditText;
    }

    /**
     * Same as getFirstText, for the second field.
     */
    public String getSecondText() {
        return secondEditText.getText().toString();
    }

    /**
     * Same as setFirstText, for the second field, with the same non-null requirement.
     */
    public void setSecondText(String text) {
        secondEditText.setText(text);
        secondEditText.setSelection(text.length());
    }

    /**
     * Shows the dialog only while it is hidden, so repeated calls do not show it again.
     */
    public void showDialog() {
        if (!this.isShowing()) {
            this.show();
        }
    }

    /**
     * Dismisses only while the dialog is visible.
     */
    public void dismissDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
