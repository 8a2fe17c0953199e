package jalsania.util;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /** The start (midnight, local time) of the day `days` days before today. */
    public static Date getStartDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // The day is moved before the time is reset, in the default time zone; a negative days
        // value moves into the future.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The last millisecond of today, local time. */
    public static Date getTodayEndDate() {
        return getEndDate(0);
    }

    /** The last millisecond (local time) of the day `days` days before today. */
    public static Date getEndDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * The time between two instants as "1d 2h 3m" (days and hours only when there are any).
     * An end of -1 means until now.
     */
    public static String durationDaysHoursMins(Long startMillis, Long endMillis) {
        long end = endMillis == -1L ? System.currentTimeMillis() : endMillis;
        // A start after the end gives 0m, not a negative time. E.g. 93,780,000 ms is 1563 minutes,
        // "1d 2h 3m".
        long minutes = Math.max(0, end - startMillis) / 60000;
        long days = minutes / (24 * 60);
        // Hours within the day: 1563 / 60 = 26, and 26 % 24 = 2.
        long hours = minutes / 60 % 24;
        StringBuilder duration = new StringBuilder();
        if (days > 0) {
            duration.append(days).append("d ");
        }
        // Hours show whenever days do, so one day and five minutes reads "1d 0h 5m".
        if (days > 0 || hours > 0) {
            duration.append(hours).append("h ");
        }
        return duration.append(minutes % 60).append("m").toString();
    }
}
