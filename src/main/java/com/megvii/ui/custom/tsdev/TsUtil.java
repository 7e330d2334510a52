/*
 * Gives the first and last millisecond of today in the default time zone, as epoch millisecond
 * timestamps.
 */
package com.megvii.ui.custom.tsdev;

import java.util.Calendar;

public class TsUtil {

    /**
     * 今天开始时间（本地时间 00:00:00.000），毫秒时间戳
     */
    public static long getCurrentDayStartTime() {
        return getCurrentDayTime(0, 0, 0, 0);
    }

    /**
     * 今天结束时间（本地时间 23:59:59.999），毫秒时间戳
     */
    public static long getCurrentDayEndTime() {
        return getCurrentDayTime(23, 59, 59, 999);
    }

    /**
     * Starts from the current instant and overwrites only the time-of-day fields, so the date
     * stays today. Called at 14:30 with (0, 0, 0, 0), it returns 00:00:00.000 of that same date.
     */
    private static long getCurrentDayTime(int hour, int minute, int second, int millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        return calendar.getTimeInMillis();
    }
}
