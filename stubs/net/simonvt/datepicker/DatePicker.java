// Stand-in for the android-datepicker backport: hands on to android.widget.DatePicker; see README.
package net.simonvt.datepicker;

import android.content.Context;
import android.util.AttributeSet;

public class DatePicker extends android.widget.DatePicker {

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int year, int monthOfYear, int dayOfMonth, final OnDateChangedListener listener) {
        super.init(year, monthOfYear, dayOfMonth, listener == null ? null
                : (android.widget.DatePicker.OnDateChangedListener) (view, y, m, d) -> listener.onDateChanged(this, y, m, d));
    }

    public interface OnDateChangedListener {
        void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    /** The same listener under its short name: implementers write a(...). */
    public interface a_2 extends OnDateChangedListener {
        void a(DatePicker view, int year, int monthOfYear, int dayOfMonth);

        @Override
        default void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            a(view, year, monthOfYear, dayOfMonth);
        }
    }
}
