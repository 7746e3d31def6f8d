/*
 * Draws a one-month sign-in calendar for the month that contains `thisday`, with a title bar, a
 * row of week names and a 6×7 grid of day cells. `init` builds the empty frame with `drawFrame`,
 * then fills the cells with `setCalendarDate`. `addMarks` swaps in a set of signed dates and fills
 * the same cells again. Each cell of the month gets a "yyyy-MM-dd" key in `dates`, and a cell is
 * drawn as signed when that key is in `signedDates`.
 */
package com.evmelio.android.wowifi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmelio.android.wowifi.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 *
 * 日历视图控件
 *
 */
public class XCalendar extends LinearLayout {

    /**
     * Used for the week-name text and also for the day number of a signed cell, so the number
     * stays readable on the signed background.
     */
    private static final int COLOR_TX_WEEK_TITLE = Color
            .parseColor("#ffffff");

    private static final int COLOR_TX_TODAY = Color
            .parseColor("#ffcc3333");

    private static final int COLOR_BG_CALENDAR = Color
            .parseColor("#ffffff");



    // 取得今天的日期
    private Date thisday = new Date();


    /**
     * Day 1 of the shown month, built with the old `Date` fields: year minus 1900 and month
     * counted from 0.
     */
    private Date calendarday;
    /**
     * Set only in `init`; `getCalendarYear` and `getCalendarMonth` read `calendarday` instead.
     */
    private int calendarYear;
    private int calendarMonth;

    private LinearLayout firstCalendar;
    /**
     * The root that `getDateView` searches for cells.
     */
    private LinearLayout currentCalendar;
    private TextView nowMonth;

    private TextView signInDay;
    /**
     * Six rows cover any month: a 31-day month that starts in column 6 needs 6 + 31 = 37 cells,
     * more than 35.
     */
    private int ROWS_TOTAL = 6;

    private int COLS_TOTAL = 7;

    /**
     * Sunday comes first, so the column index matches `Date.getDay()`, where 0 is Sunday.
     */
    private String[] weekday = { "日", "一", "二", "三", "四", "五", "六" }; // 设置标题

    /**
     * Always 1 once `setCalendarDate` has run; `startDateTime` reads it.
     */
    private int firstDay;


    /**
     * Number of days in the shown month; it ends the fill loop and is read by `endDateTime`.
     */
    private int lastDay;



    /**
     * Cells before day 1 and after `lastDay` are never written and stay null.
     */
    private String[][] dates = new String[ROWS_TOTAL][COLS_TOTAL];


    /**
     * Entries must match `format` output exactly, for example "…-03-05" and not "…-3-5", or a date
     * is never marked.
     */
    private Set<String> signedDates = new HashSet<>();


    public XCalendar(Context context) {
        super(context);
        init();
    }

    public XCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Overwrites the title text that `drawFrame` set to 0, so it works only after construction.
     */
    public void setSignInDay(int signInDays){
        signInDay.setText(getContext().getString(R.string.sign_in_day,signInDays));
    }

    /**
     * The order matters: the month fields must be set before `drawFrame` prints the title, and the
     * cells must exist before `setCalendarDate` fills them.
     */
    @SuppressWarnings("deprecation")
    private void init() {

        // 按照年、月、日创建本月第一天的时间
        calendarYear = thisday.getYear() + 1900;
        calendarMonth = thisday.getMonth();
        // Day 1 of the current month, so `getDay()` later gives the weekday of the first cell.
        calendarday = new Date(calendarYear - 1900, calendarMonth, 1);


        setBackgroundColor(COLOR_BG_CALENDAR);
        firstCalendar = new LinearLayout(getContext());
        firstCalendar.setOrientation(LinearLayout.VERTICAL);
        firstCalendar.setLayoutParams(new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // `getDateView` looks up cells through this field.
        currentCalendar = firstCalendar;
        addView(firstCalendar);
        drawFrame(firstCalendar); // 布置日历框架
        setCalendarDate();
    }

    /**
     * Builds the empty structure only: a title view, then a vertical block of 6 rows with 7 equal
     * cells each. Day content is added later by `setCalendarDate`.
     */
    private void drawFrame(LinearLayout layout) {

        // The title layout holds the week-name row, the sign-in count and the month label.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_title, null);
        //title week
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.week_title);
        //已签到天数
        signInDay = (TextView) view.findViewById(R.id.sign_in_day);
        //现在是某月
        nowMonth = (TextView) view.findViewById(R.id.now_month);
        // Added first, so the day grid becomes child 1, the index that `getDateView` depends on.
        layout.addView(view);

        // `getCalendarMonth` already adds 1, so the label shows 1–12.
        nowMonth.setText(getCalendarYear() + "年" + (getCalendarMonth()) + "月");
        signInDay.setText(getContext().getString(R.string.sign_in_day,0));

        // 布置周
        for (int i = 0; i < COLS_TOTAL; i++) {
            TextView tvDate = new TextView(getContext());
            tvDate.setGravity(Gravity.CENTER);// 设置文字居中
            tvDate.setText(weekday[i]);
            tvDate.setTextColor(COLOR_TX_WEEK_TITLE);
            // Width 0 with weight 1 splits the row into seven equal columns.
            tvDate.setLayoutParams(new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            linearLayout1.addView(tvDate);
        }
        // 布置日
        LinearLayout calendarLayout = new LinearLayout(getContext());
        calendarLayout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 7 lets the grid take the height left over after the title.
        calendarLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                0, 7));
        layout.addView(calendarLayout);

        // Each row gets an equal share of the grid height, and each cell an equal share of its
        // row.
        for (int i = 0; i < ROWS_TOTAL; i++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            calendarLayout.addView(rowLayout);
            for (int j = 0; j < COLS_TOTAL; j++) {
                RelativeLayout date = new RelativeLayout(getContext());
                date.setLayoutParams(new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
                rowLayout.addView(date);
            }
        }
    }

    /**
     * 获得日历的结束日
     *
     * @return
     */
    public String endDateTime() {
        // Not zero-padded, unlike `format`: month 3 with `lastDay` 31 gives "…-3-31".
        String str = getCalendarYear() + "-" + (getCalendarMonth()) + "-"
                + lastDay;
        return str;
    }

    /**
     * 获得日历的开始日期
     *
     * @return
     */
    public String startDateTime() {
        String str = getCalendarYear() + "-" + (getCalendarMonth()) + "-"
                + firstDay;
        return str;
    }

    /**
     * Walks all 42 cells in row order and puts day numbers 1..`lastDay` into consecutive cells,
     * starting at the weekday column of day 1.
     */
    private void setCalendarDate() {
        int day_of_week = calendarday.getDay();
        this.firstDay = 1;
        // The local copy counts the days; the field stays 1.
        int firstDay = this.firstDay;
        lastDay = getDateNum(calendarday.getYear(), calendarday.getMonth());

        // 输出每一天
        for (int i = 0; i < ROWS_TOTAL; i++) {
            for (int j = 0; j < COLS_TOTAL; j++) {
                // When day 1 is a Wednesday, `day_of_week` is 3. At (0,0) `j` becomes 2, and the
                // loop's `j++` moves it to 3, so day 1 lands under "三". When day 1 is a Sunday
                // (0), nothing is skipped. The skipped cells get no item view.
                if (j == 0 && i == 0 && day_of_week != 0) {// 跳过本月第一天之前的格子
                    j = day_of_week - 1;
                } else {
                    RelativeLayout relativeLayout = getDateView(i, j);
                    relativeLayout.setGravity(Gravity.CENTER);
                    // Clears the item view from an earlier fill, so a redraw from `addMarks`
                    // replaces it instead of stacking a second one.
                    relativeLayout.removeAllViews();

                    View view = LayoutInflater.from(getContext()).inflate(R.layout.calendar_item, null);
                    RelativeLayout linearLayout = (RelativeLayout) view.findViewById(R.id.day_background);
                    TextView textView = (TextView) view.findViewById(R.id.calendar_day);
                    relativeLayout.addView(view);

                    // 本月内的日期
                    if (firstDay <= lastDay) {

                        Date date = new Date(calendarday.getYear(),
                                calendarday.getMonth(), firstDay);
                        // 设置日
                        dates[i][j] = format(date);
                        textView.setText(Integer.toString(firstDay));
                        // 今日
                        if (thisday.getDate() == firstDay
                                && thisday.getMonth() == calendarday.getMonth()
                                && thisday.getYear() == calendarday.getYear()) {
                            textView.setTextColor(COLOR_TX_TODAY);
                        }
                        // Checked after the today test, so on a signed day the white color
                        // replaces the today color.
                        if (signedDates.contains(dates[i][j])) {
                            linearLayout.setBackgroundResource(R.drawable.signed_in);
                            textView.setTextColor(COLOR_TX_WEEK_TITLE);
                        } else {
                            linearLayout.setBackgroundResource(R.drawable.not_sign_in);
                        }
                        firstDay++;
                    } else {
                        // Cells after the last day get an empty drawable as background.
                        linearLayout.setBackground(new BitmapDrawable());
                    } // 如果非本月

                }
            }
        }
    }

    /**
     * Converts the `Date` offset back to a calendar year.
     */
    public int getCalendarYear() {
        return calendarday.getYear() + 1900;
    }

    /**
     * Month counted from 1, for display and for the strings built in `startDateTime` and
     * `endDateTime`.
     */
    public int getCalendarMonth() {
        return calendarday.getMonth() + 1;
    }

    /**
     * Keeps the caller's set as given and refills every cell, so the marks show at once.
     */
    public void addMarks(Set<String>  signedDates) {
        this.signedDates = signedDates;
        setCalendarDate();
    }

    /**
     * `i` is the row (0–5) and `j` the column (0–6); the result is null for cells outside the
     * month.
     */
    public String getDate(int i, int j) {
        return dates[i][j];
    }

    // 返回本年的某一月中的总天数
    private int getDateNum(int year, int month) {
        // `clear()` leaves day 1, so `getActualMaximum` gives the length of that month. Month
        // index 1 in a leap year gives 29. The year gets 1900 added back because the caller passes
        // `Date.getYear()`.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.YEAR, year + 1900);
        cal.set(Calendar.MONTH, month);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Child 1 of the root is the day grid from `drawFrame`; then row `i`, then cell `j`.
     */
    private RelativeLayout getDateView(int i, int j) {
        LinearLayout monthLayout = (LinearLayout) currentCalendar.getChildAt(1);
        LinearLayout linearLayout = (LinearLayout) monthLayout.getChildAt(i);
        RelativeLayout dateView = (RelativeLayout) linearLayout.getChildAt(j);
        return dateView;
    }

    /**
     * 格式化日期
     *
     * @param date
     * @return
     */
    public String format(Date date) {
        // Year padded to 4 digits, month and day to 2 digits. Month index 2 and day 5 become "03"
        // and "05".
        return addZero(date.getYear() + 1900, 4) + "-"
                + addZero(date.getMonth() + 1, 2) + "-"
                + addZero(date.getDate(), 2);
    }

    // 补“0”的函数
    private static String addZero(int val, int length) {
        // For length 2, values below 10 get one leading zero: 7 gives "07", and 12 stays "12". Any
        // length other than 2 or 4 returns the plain number.
        if (length == 2) {
            if (val < 10) {
                return "0" + val;
            } else {
                return val + "";
            }
        } else if (length == 4) {
            if (val < 10) {
                return "000" + val;
            } else if (val < 100 && val > 10) {
                return "00" + val;
            } else if (val < 1000 && val > 100) {
                return "0" + val;
            } else {
                return val + "";
            }
        } else {
            return val + "";
        }
    }

    public Date getThisday() {
        return thisday;
    }

    /**
     * Does not redraw. The new value affects the today highlight only on the next fill, which
     * happens through `addMarks`.
     */
    public void setThisday(Date thisday) {
        this.thisday = thisday;
    }
}
