/*
 * Date-picker callback for RecordMioveFragment that clears status and sets endDate to the picked
 * day at 23:59:59, with monthOfYear plus one. It then sets endDateSet to true.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import net.simonvt.datepicker.DatePicker;

class MovieEndDateListener implements DatePicker.a_2 {

	MovieEndDateListener(RecordMioveFragment fragment){
		this.fragment=fragment;
	}
	
	final RecordMioveFragment fragment;
	
	@Override
	public void a(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.status="";
		fragment.endDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 23:59:59";
		fragment.endDateSet=true;
	}

}
