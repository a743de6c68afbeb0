package com.sellarel.jlimomapprototype.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Get the difference in days between two dates.
     *
     * @param date1 the first date
     * @param date2 the second date
     * @return the difference in days between the two dates.
     * If the second date is earlier than the first, then the result is positive.
     * If the dates represent the same day in local time, then the result will be exactly 0 days.
     */
    public static int getDayDiff(Date date1, Date date2) {
        // Both dates are cut to local midnight, so time of day is ignored. For example, date1 Jan
        // 1 23:59 and date2 Jan 2 00:01 give -1.
        Calendar calendar = Calendar.getInstance(); // use caller's current timezone
        calendar.setTime(date1);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        long firstMillis = calendar.getTimeInMillis(); // at 00:00

        calendar = Calendar.getInstance();
        calendar.setTime(date2);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        long secondMillis = calendar.getTimeInMillis(); // at 00:00

        long diff = firstMillis - secondMillis;
        // rounding absorbs the 23/25-hour days at daylight saving changes
        return (int) Math.round(diff / 86400000.0);
    }

}
