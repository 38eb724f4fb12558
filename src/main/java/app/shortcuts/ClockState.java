package app.shortcuts;

import java.util.Calendar;

/** The home screen clock: its current text, its time and date formats and the hour override. */
public interface ClockState {
    /** Sets the shown hour override when none is set, else clears it. */
    void updateHourOverride();

    /** The current zone's offset from UTC, in milliseconds. */
    int getTimeZoneOffset();

    CharSequence getCurrentText();

    CharSequence formatAmPmTime(Calendar calendar);

    CharSequence formatDate(long time);

    CharSequence formatDate(Calendar calendar);

    CharSequence formatTime(long time);

    CharSequence formatCurrentDate();
}
