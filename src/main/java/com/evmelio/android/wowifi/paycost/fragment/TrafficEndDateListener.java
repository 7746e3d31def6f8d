/*
 * Date-picker callback for RecordTrafficFragment that empties statusFilter and sets endDate to the
 * picked day at 23:59:59, adding one to the zero-based month. It then sets endDateCleared to true.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import net.simonvt.datepicker.DatePicker;

class TrafficEndDateListener implements DatePicker.a_2 {

	TrafficEndDateListener(RecordTrafficFragment fragment){
		this.fragment=fragment;
	}
	
	final RecordTrafficFragment fragment;
	@Override
	public void a(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.statusFilter="";
		fragment.endDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 23:59:59";
		fragment.endDateCleared=true;
	}

}
