/*
 * Date-picker callback for RecordPackageFragment that clears status and writes beginDate as the
 * picked day at 00:00:00, adding one to the zero-based month. It then sets beginDateSet to true.
 */
package com.evmelio.android.wowifi.paycost.fragment;

import net.simonvt.datepicker.DatePicker;

class PackageStartDateListener implements DatePicker.a_2{

	PackageStartDateListener(RecordPackageFragment fragment){
		this.fragment=fragment;
	}

	final RecordPackageFragment fragment;
	@Override
	public void a(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		fragment.status="";
		fragment.beginDate=year+"-"+(monthOfYear+1)+"-"+dayOfMonth+" 00:00:00";
		fragment.beginDateSet=true;
	}

}
