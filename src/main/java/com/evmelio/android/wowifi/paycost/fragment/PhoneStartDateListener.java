/*
 * Date-picker callback for RecordPhoneFragment that empties statusFilter and sets beginDate to the
 * picked day at 00:00:00, adding one to the zero-based month. It then sets beginDateCleared to
 * true.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import net.simonvt.datepicker.DatePicker;

class PhoneStartDateListener implements DatePicker.a_2{

	PhoneStartDateListener(RecordPhoneFragment fragment){
		this.fragment=fragment;
	}

	final RecordPhoneFragment fragment;
	@Override
	public void a(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.statusFilter="";
		fragment.beginDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 00:00:00";
		fragment.beginDateCleared=true;
	}

}
