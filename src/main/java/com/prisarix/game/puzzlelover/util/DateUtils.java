/*
 * Decides whether a timestamp falls on today or yesterday, using Calendar in the default time
 * zone. Days are compared by year, month and day of month, so the time of day is ignored.
 */
package com.prisarix.game.puzzlelover.util;

import java.util.Calendar;

public class DateUtils {

    public static boolean isSameDay(Calendar today, Calendar cal) {

        // All three fields must match; the same day of month in another month or year gives false.
        return today.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) == cal.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(long timestamp) {

        Calendar today = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        return isSameDay(today, cal);
        
    }

    public static boolean isYesterday(long timestamp) {

        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls over, so on the first day of a month this gives the last day of the
        // previous month, and on the first day of a year it gives the previous year.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);

        return isSameDay(yesterday, cal);
        
    }

}
