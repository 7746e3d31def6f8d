/*
 * Shows a themed dialog with one date picker and a cancel button and a confirm button. The
 * constructors store the optional confirm text and listener. onCreate, run when Android first
 * creates the dialog, finds the views and applies those values, so initDate and setConfirmListener
 * work only after the dialog has been created. The caller gets the chosen date through the
 * listener passed to initDate.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evmelio.android.wowifi.R;

import net.simonvt.datepicker.DatePicker;

public class DatePickerDialog extends Dialog {
    private Button cancelButton;
    private Button confirmButton;
    private DatePicker datePicker;

    private String confirmText;
    private View.OnClickListener confirmListener;
    private String cancelText;
    private View.OnClickListener cancelListener;

    /**
     * Without a theme argument, the XDialog style is used.
     */
    public DatePickerDialog(Context context) {
        super(context, R.style.XDialog);
    }

    public DatePickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DatePickerDialog(Context context, int themeResId, String confirmText) {
        this(context, themeResId);
        this.confirmText = confirmText;
    }

    public DatePickerDialog(Context context, int themeResId, String confirmText, View.OnClickListener confirmListener) {
        this(context, themeResId, confirmText);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_date_picker_dialog);

        cancelButton = (Button) findViewById(R.id.x_date_picker_dialog_button_cancel);
        if (cancelText != null && !cancelText.equals("")) {
            cancelButton.setText(cancelText);
        }
        if (cancelListener != null) {
            cancelButton.setOnClickListener(cancelListener);
        } else {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        confirmButton = (Button) findViewById(R.id.x_date_picker_dialog_button_confirm);
        // A null or empty confirmText keeps the layout's label; with no confirmListener, the
        // button just closes the dialog.
        if (confirmText != null && !confirmText.equals("")) {
            confirmButton.setText(confirmText);
        }
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        datePicker = (DatePicker) findViewById(R.id.x_date_picker_dialog_select_date);
        // Hides the calendar view so only the date fields appear.
        datePicker.setCalendarViewShown(false);
    }

    /**
     * Passes the starting date and change listener straight to the picker; datePicker is null
     * until onCreate has run.
     */
    public void initDate(int year, int month, int dayOfMonth, DatePicker.OnDateChangedListener listener) {
        datePicker.init(year, month, dayOfMonth, listener);
    }

    /**
     * Overrides the listener set in onCreate, so a click no longer dismisses unless the new
     * listener does so.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        confirmButton.setOnClickListener(confirmListener);
    }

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
}
