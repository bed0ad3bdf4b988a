/*
 * Converts between date strings, Date values and millisecond timestamps with SimpleDateFormat in
 * the Chinese locale. Each call builds its own formatter, so no formatter is shared between calls
 * or threads. Parse errors never escape: the difference method returns 0 and the reformat method
 * returns its input.
 */
package com.zalvalio.park.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    /** 服务器时间的格式（去掉末尾毫秒后） */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 两个时间相差的毫秒数：endTime 减 startTime，endTime 在前时为负；解析失败返回0
     */
    public static long getTimeByDateDifferenceValues(String startTime, String endTime, String pattern) {
        // Both times must use the same pattern. Example: with pattern HH:mm, start 17:00 and end
        // 17:30 give 1,800,000.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            return end.getTime() - start.getTime();
        } catch (ParseException e) {
            // A zero result cannot be told apart from two equal times.
            return 0;
        }
    }

    /**
     * 把 "yyyy-MM-dd HH:mm:ss" 格式的时间转成 pattern 格式，如 ("HH:mm", "2018-03-14 17:30:00") 为 "17:30"；
     * 解析失败时原样返回
     */
    public static String getStringToFormatDate(String pattern, String time) {
        try {
            // parse(String) stops after the seconds field, so text trailing the pattern, such as
            // milliseconds, is ignored.
            Date date = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 当前系统时间，按 pattern 格式
     */
    public static String getStrCurrentSystemTime(String pattern) {
        // Uses the device clock and the default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒时间戳转成 pattern 格式
     */
    public static String transferLongToDate(String pattern, long millis) {
        // millis counts from the epoch. The output uses the default time zone, so the same value
        // can format differently on other devices.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
