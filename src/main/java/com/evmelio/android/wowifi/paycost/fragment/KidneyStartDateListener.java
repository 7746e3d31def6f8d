/*
 * Date-picker callback for RecordKidenyFragment that clears status and sets beginDate to the
 * picked day at 00:00:00, adding one to the zero-based month. It then sets beginDateUnset to true.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import net.simonvt.datepicker.DatePicker;

class KidneyStartDateListener implements DatePicker.a_2{

	KidneyStartDateListener(RecordKidenyFragment fragment){
		this.fragment=fragment;
	}

	final RecordKidenyFragment fragment;
	@Override
	public void a(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.status="";
		fragment.beginDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 00:00:00";
		fragment.beginDateUnset=true;
	}

}
