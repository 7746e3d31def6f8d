package com.evmelio.android.wowifi.ui.my.recharge.wifi.activity;

import net.simonvt.datepicker.DatePicker;

/**
 * 开始日期的选择监听
 */
class StartDateListener implements DatePicker.OnDateChangedListener  {
	final ActivityFlowRecharge activity;

	StartDateListener(ActivityFlowRecharge activity) {
		this.activity = activity;
	}
	
	/**
	 * Choosing a start date clears the status filter. monthOfYear is zero-based, so 0 becomes month 1,
	 * and the fields are not zero-padded; the time is fixed at 00:00:00.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.status = "";
		activity.beginDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " 00:00:00";
		activity.startDatePicked = true;
	}
	
}
