package app.shortcuts;

import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Calendar helpers.
 */
public final class CalendarUtils {
    // Julian day number of 1970-01-01.
    private static final int EPOCH_JULIAN_DAY = 2440588;

    private CalendarUtils() {
    }

    /** The Julian day number of the calendar's local date. */
    public static int toDayNumber(Calendar calendar) {
        long localMillis = calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (int) Math.floorDiv(localMillis, DateUtils.DAY_IN_MILLIS) + EPOCH_JULIAN_DAY;
    }
}
