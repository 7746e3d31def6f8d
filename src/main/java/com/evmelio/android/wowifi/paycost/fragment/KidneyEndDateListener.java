/*
 * Date-picker callback for RecordKidenyFragment that clears status and sets endDate to the picked
 * day at 23:59:59, adding one to the zero-based month. It then sets endDateUnset to true.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import net.simonvt.datepicker.DatePicker;

class KidneyEndDateListener implements DatePicker.a_2{

	KidneyEndDateListener(RecordKidenyFragment fragment){
		this.fragment=fragment;
	}
	
	final RecordKidenyFragment fragment;
	@Override
	public void a(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.status="";
		fragment.endDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 23:59:59";
		fragment.endDateUnset=true;
	}

}
