/*
 * Date-picker callback for RecordMioveFragment that clears status and sets beginDate to the picked
 * day at 00:00:00, with monthOfYear plus one. It then sets beginDateSet to true.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import net.simonvt.datepicker.DatePicker;

class MovieStartDateListener implements DatePicker.a_2{

	MovieStartDateListener(RecordMioveFragment fragment){
		this.fragment=fragment;
	}

	final RecordMioveFragment fragment;
	@Override
	public void a(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.status="";
		fragment.beginDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 00:00:00";
		fragment.beginDateSet=true;
	}

}
