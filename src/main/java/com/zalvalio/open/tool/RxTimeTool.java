package com.zalvalio.open.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间
 */
public class RxTimeTool {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，按 pattern 格式化，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurrentDateTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * 把服务器给的时间整理成 "yyyy-MM-dd HH:mm:ss"：全是数字的当作时间戳（10 位为秒，否则为毫秒），
     * 其它的按该格式读开头部分（去掉 ".0" 之类的毫秒）；null 为 ""，读不出时原样返回
     */
    public static String stringFormat(String time) {
        if (time == null) {
            return "";
        }
        String value = time.trim();
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        if (value.matches("\\d+")) {
            long stamp = Long.parseLong(value);
            return format.format(new Date(value.length() <= 10 ? stamp * 1000 : stamp));
        }
        try {
            return format.format(format.parse(value));
        } catch (ParseException e) {
            return time;
        }
    }
}
