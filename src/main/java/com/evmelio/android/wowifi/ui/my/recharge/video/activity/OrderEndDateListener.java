/*
 * Writes the end picker's date into the order screen's endDate at 23:59:59, clears the status
 * filter and marks the end date as chosen.
 */
package com.evmelio.android.wowifi.ui.my.recharge.video.activity;

import net.simonvt.datepicker.DatePicker;

class OrderEndDateListener implements DatePicker.OnDateChangedListener {

    final ActivityVideoOrder activity;

    OrderEndDateListener(ActivityVideoOrder activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.statusFilter = "";
        // monthOfYear counts from 0, hence the increment.
        activity.endDate = year + "-" + (++monthOfYear) + "-" + dayOfMonth + " 23:59:59";
        activity.endDateSet = true;
    }
}
