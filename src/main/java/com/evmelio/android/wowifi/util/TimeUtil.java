/*
 * Formats second counts and epoch milliseconds as text and parses date-time text back to
 * milliseconds. The duration formatters treat their argument as seconds, split it by subtracting
 * whole units and drop any leftover seconds. The date methods share the pattern yyyy-MM-dd
 * HH:mm:ss in the default time zone and create a new formatter on each call.
 */
package com.evmelio.android.wowifi.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String formatDuration(long time) {
        // Turns seconds into HH:mm:ss, padding each field to two digits: 3725 gives "01:02:05".
        // Hours of 100 or more print all their digits.
        String duration = (time / 3600) > 9 ? "" + time / 3600 : "0" + time / 3600;
        duration += ":";
        duration += (time % 3600 / 60) > 9 ? "" + time % 3600 / 60 : "0" + time % 3600 / 60;
        duration += ":";
        duration += (time % 3600 % 60) > 9 ? "" + time % 3600 % 60 : "0" + time % 3600 % 60;

        return duration;
    }

    public static String formatHoursMinutes(long time) {
        Integer SECONDS = Integer.valueOf(1);
        Integer MINUTES = SECONDS * 60;
        Integer HOURS = MINUTES * 60;
        Long tmpHours = time / HOURS;
        Long tmpMinutes = (time - tmpHours * HOURS) / MINUTES;

        StringBuffer result = new StringBuffer();
        // Zero units are omitted: 7200 gives "2小时" and 3725 gives "1小时2分". Anything under 60
        // seconds falls through to the fixed zero text.
        if (tmpHours > 0) {
            result.append(tmpHours + "小时");
        }
        if (tmpMinutes > 0) {
            result.append(tmpMinutes + "分");
        }
        if (result.length() == 0) {
            result = new StringBuffer();
            result.append("0小时0分");
        }

        return result.toString();
    }

    public static String formatDaysHoursMinutes(long time) {
        Integer SECONDS = Integer.valueOf(1);
        Integer MINUTES = SECONDS * 60;
        Integer HOURS = MINUTES * 60;
        Integer DAYS = HOURS * 24;
        // For example, 90061 seconds is 1 day, 1 hour, 1 minute and 1 second, which gives
        // "1天1小时1分".
        Long tmpDays = time / DAYS;
        Long tmpHours = (time - tmpDays * DAYS) / HOURS;
        Long tmpMinutes = (time - tmpDays * DAYS - tmpHours * HOURS) / MINUTES;

        StringBuffer result = new StringBuffer();
        if (tmpDays > 0) {
            result.append(tmpDays + "天");
        }
        if (tmpHours > 0) {
            result.append(tmpHours + "小时");
        }
        if (tmpMinutes > 0) {
            result.append(tmpMinutes + "分");
        }
        if (result.length() == 0) {
            result = new StringBuffer();
            result.append("0天0小时0分");
        }

        return result.toString();
    }

    public static String formatYearsDaysHoursMinutes(long time) {
        Integer SECONDS = Integer.valueOf(1);
        Integer MINUTES = SECONDS * 60;
        Integer HOURS = MINUTES * 60;
        Integer DAYS = HOURS * 24;
        // A year is a fixed 365 days (31,536,000 seconds), which still fits in an Integer.
        Integer YEARS = DAYS * 365;
        Long tmpYears = time / YEARS;
        Long tmpDays = (time - tmpYears * YEARS) / DAYS;
        Long tmpHours = (time - tmpDays * DAYS - tmpYears * YEARS) / HOURS;
        Long tmpMinutes = (time - tmpDays * DAYS - tmpHours * HOURS - tmpYears * YEARS) / MINUTES;

        StringBuffer result = new StringBuffer();
        if (tmpYears > 0) {
            result.append(tmpYears + "年");
        }
        if (tmpDays > 0) {
            result.append(tmpDays + "天");
        }
        if (tmpHours > 0) {
            result.append(tmpHours + "小时");
        }
        if (tmpMinutes > 0) {
            result.append(tmpMinutes + "分");
        }
        if (result.length() == 0) {
            result = new StringBuffer();
            // The zero text has no year field, unlike the rest of this method's output.
            result.append("0天0小时0分");
        }

        return result.toString();
    }

    /**
     * 判断当前时间是否在一定间隔以内.
     *
     * @param newTimeMillis
     * @param oldTimeMillis
     * @param intervalMillis
     * @return
     */
    public static boolean isWithinInterval(final long newTimeMillis, final long oldTimeMillis, final long intervalMillis) {
        // The test is strictly less than, so a difference equal to the interval falls outside. A
        // negative difference counts as within for any positive interval.
        return newTimeMillis - oldTimeMillis < intervalMillis;
    }

    /**
     * 将字符串转换成时间.
     *
     * @param dateTime
     * @return
     */
    public static long parseDateTime(final String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
            // Returns 0 for unparseable text, the same value as the epoch itself, so callers
            // cannot tell the two apart.
            return 0;
        }
        return date.getTime();
    }
}
