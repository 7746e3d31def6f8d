/*
 * Keeps the profile date picker from going past the outer's stored year, month and day. It writes
 * the picked date into outer.birth as "yyyy-MM-dd 00:00:00".
 */
package com.evmelio.android.wowifi.ui.my.loginout.activity;

import java.util.Date;

import net.simonvt.datepicker.DatePicker;

/**
 * 完善用户资料页日期选择器改变事件
 */
class PersonalProfileDateListener implements DatePicker.OnDateChangedListener {

    /**
     * 完善资料页
     */
    final ActivityPersonalProfile outer;

    /**
     * 构造器
     * @param outer 完善资料页
     */
    PersonalProfileDateListener(ActivityPersonalProfile outer) {
        this.outer = outer;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Both dates are built with the same constructor, so comparing their times is consistent.
        Date nowDate = new Date(outer.year, outer.month, outer.day);
        Date targetDate = new Date(year,month,day);
        if(targetDate.getTime()>nowDate.getTime())
        {
            // A later date is replaced by the stored one, and the picker is reset to match.
            year = outer.year;
            month = outer.month;
            day = outer.day;
            view.updateDate(year, month, day);
        }
        // month is zero-based; for example year 1990, month 8, day 5 gives "1990-09-05 00:00:00".
        if (month + 1 >= 10) {
            outer.birth = year + "-" + (month + 1);
        } else {
            outer.birth = year + "-0" + (month + 1);
        }
        if(day >= 10)
        {
            outer.birth += "-" + day + " 00:00:00";
        }
        else {
            outer.birth += "-0" + day + " 00:00:00";
        }
    }
}
