/*
 * A dialog that holds its title, button texts and optional positive listener until onCreate
 * inflates the layout and binds them. The negative button always gets
 * EditTextDialogDismissListener2; the positive button gets the caller's listener or, with none,
 * EditTextDialogDismissListener1. Every input helper uses editText, which is null before the first
 * show(), so calling them earlier throws a NullPointerException.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

/**
 * 编辑框对话框: a title, one input and two buttons. The views exist after the first show.
 */
public class EditTextDialog extends Dialog {

    private EditText editText;
    private String title;
    private String positiveText;
    private View.OnClickListener positiveListener;
    private String negativeText;

    public EditTextDialog(Context context, String title, String positiveText,
                          View.OnClickListener positiveListener, String negativeText) {
        super(context, R.style.XDialog);
        this.title = title;
        this.positiveText = positiveText;
        this.positiveListener = positiveListener;
        this.negativeText = negativeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_edittext_dialog);
        ((TextView) findViewById(R.id.x_edittext_dialog_title)).setText(title);
        editText = (EditText) findViewById(R.id.x_edittext_dialog_edittext);

        Button positiveButton = (Button) findViewById(R.id.x_edittext_dialog_button1);
        positiveButton.setText(positiveText);
        // A supplied listener replaces the default dismiss, so it must close the dialog itself.
        positiveButton.setOnClickListener(positiveListener != null ? positiveListener
                : new EditTextDialogDismissListener1(this));
        Button negativeButton = (Button) findViewById(R.id.x_edittext_dialog_button2);
        negativeButton.setText(negativeText);
        negativeButton.setOnClickListener(new EditTextDialogDismissListener2(this));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the raw text, untrimmed, or an empty string when nothing was typed.
     */
    public String getInputText() {
        return editText.getText().toString();
    }

    public void setInputText(String text) {
        editText.setText(text);
        // Moves the cursor to the end of the new text, e.g. to position 3 after "abc".
        editText.setSelection(editText.getText().length());
    }

    public void setMaxLength(int maxLength) {
        // Replaces any filters already on the field with a single length cap; e.g. 11 stops typed
        // or pasted input beyond 11 characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setPhoneInput() {
        // Replaces the whole input type, so an earlier email setting is lost.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setEmailInput(boolean email) {
        // false resets the field to plain text input.
        editText.setInputType(email ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_TEXT);
    }

    public void showDialog() {
        // Skips show() when the dialog is already on screen, so repeated calls do nothing.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        // Skips dismiss() when the dialog is not showing.
        if (isShowing()) {
            dismiss();
        }
    }
}
