package com.ralbelio.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VTTimeUtil {

    public static String getNowDateString(String pattern) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /** 一个月前的日期 "yyyy-MM-dd" */
    public static String getMonthAgo(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(monthAgo(date));
    }

    /** 一个月前的日期 "yyyy年-MM月-dd日" */
    public static String getMonthAgoString(Date date) {
        return new SimpleDateFormat("yyyy年-MM月-dd日", Locale.CHINA).format(monthAgo(date));
    }

    private static Date monthAgo(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month arithmetic clamps to the month's last day, so March 31 becomes February 28 or 29.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /** 时间字符串(毫秒数或 "yyyy-MM-dd HH:mm:ss")转为 "yyyy-MM-dd"，无法转换时为空串 */
    public static String timeStrToDateStr(String time) {
        if (time == null) return "";
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // Digits are taken as epoch milliseconds; anything else falls through to date parsing.
            return out.format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            try {
                // parse stops after the date part, so a trailing time is ignored.
                return out.format(out.parse(time.trim()));
            } catch (ParseException e1) {
                return "";
            }
        }
    }

    /** 两个秒级时间戳之差，如 "1天2小时3分钟" */
    public static String getTimeString(String endSec, String startSec) {
        long seconds;
        try {
            seconds = Math.abs(Long.parseLong(endSec) - Long.parseLong(startSec));
        } catch (NumberFormatException e) {
            return "";
        }
        // For example, 93780 s is 1 day, 2 hours and 3 minutes, giving "1天2小时3分钟". Order does not
        // matter because of abs, and under a minute gives "0分钟".
        long days = seconds / 86400, hours = seconds % 86400 / 3600, minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("天");
        if (days > 0 || hours > 0) sb.append(hours).append("小时");
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    /** 两个时间之差，单位秒 */
    public static long getTimeMaxString(String time1, String time2, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Positive when time1 is later, so one minute apart gives 60. Both strings must match
        // pattern.
        return (format.parse(time1).getTime() - format.parse(time2).getTime()) / 1000;
    }
}
