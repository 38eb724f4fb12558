/*
 * Holds one event instance as CalendarManager reads it from a calendar Instances row, with one
 * field for each queried column in the same order.
 */
package app.shortcuts;

import java.util.TimeZone;

/**
 * One calendar event: start and end as epoch milliseconds and as Julian day numbers.
 */
public final class CalendarEvent {
    public final long id;
    public final String title;
    public final long begin;
    public final long end;
    /**
     * Julian day numbers of the instance's start and end, taken from the provider's START_DAY and
     * END_DAY columns.
     */
    public final int startDay;
    public final int endDay;
    public final boolean allDay;
    public final int status;
    /**
     * UTC when the event has no time zone; location is empty rather than null when unset.
     */
    public final TimeZone timeZone;
    public final String location;
    public final int color;

    public CalendarEvent(long id, String title, long begin, long end, int startDay, int endDay, boolean allDay,
                         int status, TimeZone timeZone, String location, int color) {
        this.id = id;
        this.title = title;
        this.begin = begin;
        this.end = end;
        this.startDay = startDay;
        this.endDay = endDay;
        this.allDay = allDay;
        this.status = status;
        this.timeZone = timeZone;
        this.location = location;
        this.color = color;
    }
}
