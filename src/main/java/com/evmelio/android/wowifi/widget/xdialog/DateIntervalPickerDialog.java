/*
 * Shows a themed dialog with two date pickers, one for the start and one for the end of a range,
 * above a cancel button and a confirm button. The constructors only store the optional button
 * texts and click listeners. onCreate, which Android runs when the dialog is first created or
 * shown, inflates the layout, finds the views and applies those stored values. The buttons and
 * pickers are assigned only in onCreate, so showStartDatePicker, showEndDatePicker and
 * setConfirmListener must be called after the dialog has been created, for example after
 * showDialog. The chosen dates reach the caller only through the OnDateChangedListener callbacks.
 */
package com.evmelio.android.wowifi.widget.xdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evmelio.android.wowifi.R;

import java.util.Calendar;
import java.util.Locale;

import net.simonvt.datepicker.DatePicker;

public class DateIntervalPickerDialog extends Dialog {
    private Button cancelButton;
    private Button confirmButton;

    private DatePicker startDatePicker;
    private DatePicker endDatePicker;

    private String confirmText;
    private View.OnClickListener confirmListener;
    private String cancelText;
    private View.OnClickListener cancelListener;

    public DateIntervalPickerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public DateIntervalPickerDialog(Context context, int themeResId, String cancelText) {
        this(context, themeResId);
        this.cancelText = cancelText;
    }

    public DateIntervalPickerDialog(Context context, int themeResId, String cancelText, View.OnClickListener cancelListener) {
        this(context, themeResId, cancelText);
        this.cancelListener = cancelListener;
    }

    public DateIntervalPickerDialog(Context context, int themeResId, String cancelText, View.OnClickListener cancelListener, String confirmText) {
        this(context, themeResId, cancelText, cancelListener);
        this.confirmText = confirmText;
    }

    /**
     * Each longer constructor delegates to the one with one fewer argument and then stores its
     * extra value, so every value not passed stays null.
     */
    public DateIntervalPickerDialog(Context context, int themeResId, String cancelText, View.OnClickListener cancelListener, String confirmText, View.OnClickListener confirmListener) {
        this(context, themeResId, cancelText, cancelListener, confirmText);
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_date_interval_picker_dialog);

        cancelButton = (Button) findViewById(R.id.x_date_interval_picker_dialog_button_cancel);
        // A null or empty cancelText keeps the label defined in the layout.
        if (cancelText != null && !cancelText.equals("")) {
            cancelButton.setText(cancelText);
        }
        // With no listener, the button falls back to closing the dialog; a given listener replaces
        // that and must dismiss the dialog itself if it should close.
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
        confirmButton = (Button) findViewById(R.id.x_date_interval_picker_dialog_button_confirm);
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

        startDatePicker = (DatePicker) findViewById(R.id.x_date_interval_picker_dialog_start_date);
        // Only the date fields are shown, not the month calendar.
        startDatePicker.setCalendarViewShown(false);
        endDatePicker = (DatePicker) findViewById(R.id.x_date_interval_picker_dialog_end_date);
        endDatePicker.setCalendarViewShown(false);
    }

    public void showStartDatePicker(DatePicker.OnDateChangedListener listener) {
        // Seeds the start picker with today's date. The locale does not change the time zone, so
        // the device's default zone decides which day is today. Calendar.MONTH is zero-based, so
        // March arrives as 2 and is passed unchanged.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        startDatePicker.init(year, month, day, listener);
    }

    /**
     * Works like showStartDatePicker but on the end picker; each picker keeps its own listener.
     */
    public void showEndDatePicker(DatePicker.OnDateChangedListener listener) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        endDatePicker.init(year, month, day, listener);
    }

    /**
     * Replaces whichever confirm listener onCreate installed, including the default that
     * dismisses.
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
