/*
 * Writes the start picker's date into the order screen's beginDate at 00:00:00, clears the status
 * filter and marks the start date as chosen.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import net.simonvt.datepicker.DatePicker;

class OrderStartDateListener implements DatePicker.OnDateChangedListener {

    final ActivityVideoOrder activity;

    OrderStartDateListener(ActivityVideoOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.statusFilter = "";
        // monthOfYear counts from 0, hence the increment.
        activity.beginDate = year + "-" + (++monthOfYear) + "-" + dayOfMonth + " 00:00:00";
        activity.beginDateSet = true;
    }
}
