package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import net.simonvt.datepicker.DatePicker;

/**
 * 结束日期的选择监听
 */
class EndDateListener implements DatePicker.OnDateChangedListener  {
	final ActivityFlowRecharge activity;

	EndDateListener(ActivityFlowRecharge activity) {
		this.activity = activity;
	}
	
	/**
	 * Choosing an end date clears the status filter. monthOfYear is zero-based and the fields are not
	 * zero-padded; 23:59:59 makes the whole end day count.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.status = "";
		activity.endDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 23:59:59";
		activity.endDatePicked = true;
	}
	
}
