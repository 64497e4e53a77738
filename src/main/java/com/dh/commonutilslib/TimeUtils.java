/*
 * Turns a parsed timestamp into a relative label from the milliseconds elapsed since it.
 */
package com.dh.commonutilslib;

import java.util.Date;

public final class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private TimeUtils() {
    }

    /**
     * A server or local time for display: "刚刚", "N分钟前", "N小时前", "N天前" within a month, else the
     * date. An empty time stays empty.
     */
    public static String formatTime(String time) {
        if (time == null || time.isEmpty()) {
            return "";
        }
        Date date = DateUtils.parseDate(time);
        // Integer division truncates, so 90 minutes gives 1小时前; a time in the future gives a
        // negative value and reads as 刚刚.
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 30 * DAY) {
            // The month is a flat 30 days; from 30 days on, the full date is shown.
            return ago / DAY + "天前";
        }
        return DateUtils.format(date, "yyyy-MM-dd");
    }
}
