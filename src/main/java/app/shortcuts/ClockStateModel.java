/*
 * Keeps a formatted clock string current for home-screen listeners and formats times and dates in
 * the user's locale and 12/24-hour setting. A broadcast receiver for minute ticks, clock changes
 * and time zone changes, plus a content observer on the 12/24-hour system setting, both end in
 * notifyListeners, which refreshes the calendar and text and then calls each listener's onTick.
 * onPause unregisters the receiver and onResume registers it again. Nothing is pushed to listeners
 * until onResume has run once, because notifyListeners returns early while resumed is false. An
 * hour override toggled by updateHourOverride replaces the real time in the text.
 */
package app.shortcuts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateFormat;

import dralalio.launcher.model.HomeActivityLifecycleCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ClockStateModel implements ClockState, TimeTicker {
    /** Receives time ticks, time changes and time zone changes */
    public final BroadcastReceiver timeTickReceiver;
    /** Context for TimeTicker */
    public final Context context;
    /** List of TimeTicker listeners */
    public final ArrayList<Listener> listeners;
    /** Handler for TimeTicker events */
    public final Handler handler;

    /** Current timezone offset */
    public int timeZoneOffset;
    /** Watches the 12/24-hour setting */
    public ContentObserver timeFormatObserver;

    /** Whether or not currently resumed */
    public boolean resumed;
    /** Whether the receiver has been registered */
    public boolean receiverRegistered;
    /** Whether using 24-hour notation */
    public boolean is24Hour;

    /** {@link Calendar} containing the current time in the current time zone. */
    public Calendar currentCalendar;

    /** Override for the shown hour */
    public Integer hourOverride;
    /** Patterns used to format the time, the time without AM/PM marker and spaces, and the date */
    public String timePattern;
    /**
     * The time pattern with the AM/PM marker and spaces removed; it is the one buildCurrentText
     * uses.
     */
    public String compactTimePattern;
    public String datePattern;

    /** Currently formatted time text */
    public CharSequence currentText;

    public static final Companion Companion = new Companion(null);

    public ClockStateModel(Context context, SettingsState settings) {
        this.context = context;
        this.listeners = new ArrayList<Listener>();
        this.handler = new Handler(Looper.getMainLooper());

        this.timeFormatObserver = new TimeFormatObserver(handler);
        this.timeTickReceiver = new BroadcastReceiver() {
            @Override 
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                // Only a time zone change replaces the calendar; ticks and clock changes just
                // refresh the text from the current calendar.
                final boolean timezoneChanged = Intrinsics.areEqual(Intent.ACTION_TIMEZONE_CHANGED, action);
                if (timezoneChanged) {
                    // If the extra is missing, updateTimeZone receives null and falls back to the
                    // device default zone.
                    String tzId = intent.getStringExtra("time-zone");
                    updateTimeZone(tzId);
                }
                notifyListeners();
            }
        };

        // Order matters: the calendar and the patterns must exist before the receiver can deliver
        // a tick and before buildCurrentText formats anything.
        updateTimeZone(null);
        reloadPatterns();
        registerTickReceiver();

        currentText = buildCurrentText();

        // The model is added to the lifecycle listeners only if it is not already present.
        HomeActivityLifecycleCallbacks lifecycleCallbacks = settings.lifecycleCallbacks;
        if (!lifecycleCallbacks.listeners.contains(this)) {
            lifecycleCallbacks.listeners.add(this);
        }
            
        // registerTickReceiver has just set this flag, so the 12/24-hour observer is registered
        // here; it is never unregistered in onPause.
        if (receiverRegistered) {
            context.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.TIME_12_24),
                true,
                this.timeFormatObserver
            );
        }
    }
    
    @Override 
    public void onPause() {
        if (receiverRegistered) {
            context.unregisterReceiver(this.timeTickReceiver);
            receiverRegistered = false;
        }
        // Once resumed is false, ticks from the still-registered observer no longer reach
        // listeners.
        if (resumed) {
            resumed = false;
        }
    }
    
    @Override 
    public void onResume() {
        // Re-registering also resets the calendar to the device default zone; the notify below
        // runs only on a paused-to-resumed transition.
        registerTickReceiver();
        if (!resumed) {
            resumed = true;
            notifyListeners();
        }
    }

    @Override
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void reloadPatterns() {
        Locale locale = Locale.getDefault();
        is24Hour = DateFormat.is24HourFormat(context);

        // For example, in 24-hour mode the skeleton is "HH:mm"; the locale then decides the order,
        // separators and any AM/PM marker.
        String hoursPattern = is24Hour ? "HH" : "h";
        String timePattern = hoursPattern + ":mm";

        timePattern = DateFormat.getBestDateTimePattern(locale, timePattern);

        // Drop the AM/PM marker and the spaces from the time pattern
        String withoutAmPm = StringsKt.replace(timePattern, "a", "", false);
        // Every 'a' and every space is removed, so a best pattern such as "h:mm a" becomes "h:mm".
        String withoutSpaces = StringsKt.replace(withoutAmPm, " ", "", false);

        this.timePattern = timePattern;
        this.compactTimePattern = withoutSpaces;
        // Short weekday plus month and day, arranged by the locale.
        this.datePattern = DateFormat.getBestDateTimePattern(locale, "EEE, MMMd");
    }

    @Override
    public void updateHourOverride() {
        // Acts as a toggle: with no override, an hour is chosen from the first true HourFlags
        // flag, falling back to 5 when none is set; with an override, it is cleared to null.
        Integer previousOverride = hourOverride;
        hourOverride = ((previousOverride == null) ? HourFlags.isNoon ? 12 :
                HourFlags.isEleven ? 11 :
                        HourFlags.isTen ? 10 :
                                HourFlags.isNine ? 9 :
                                        (HourFlags.isEightA || HourFlags.isEightB) ? 8 :
                                                (HourFlags.isSevenA || HourFlags.isSevenB) ? 7 :
                                                        HourFlags.isSix ? 6 : 5
                : null
        );
        // Listeners only see the change if the model is resumed.
        notifyListeners();
    }

    @Override
    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    @Override
    public CharSequence getCurrentText() {
        return currentText;
    }

    public final void registerTickReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // Passing the main-thread handler makes onReceive run on the main thread, alongside
            // the observer callbacks.
            context.registerReceiver(timeTickReceiver, filter, null, handler);
            // Registration resets the zone to the device default, since a zone change may have
            // been missed while unregistered.
            updateTimeZone(null);
        }
    }

    public final void notifyListeners() {
        // While paused nothing is refreshed, so currentText keeps its last value until onResume.
        if (!resumed) {
            return;
        }
        long now = System.currentTimeMillis();
        currentCalendar.setTimeInMillis(now);
        // The text is rebuilt before any onTick call, so listeners reading getCurrentText get the
        // new value.
        currentText = buildCurrentText();
        Iterator<Listener> it = listeners.iterator();
        while (it.hasNext()) {
            it.next().onTick(now);
        }
    }

    public final CharSequence buildCurrentText() {
        Integer hour = hourOverride;
        // The override calendar uses the default zone and keeps today's date and seconds; only
        // hour and minute are set, so an override of 12 formats as "12:00" in 12-hour mode.
        Calendar calOverride = (hour == null) ? null : Calendar.getInstance();
        if (calOverride != null) {
            calOverride.set(Calendar.HOUR_OF_DAY, hour);
            calOverride.set(Calendar.MINUTE, 0);
        }

        Calendar calendar = (calOverride != null) ? calOverride : currentCalendar;
        return formatAmPmTime(calendar);
    }

    @Override 
    public CharSequence formatAmPmTime(Calendar calendar) {
        // Uses the compact pattern, so the result has no AM/PM marker and no spaces.
        return DateFormat.format(compactTimePattern, calendar);
    }

    @Override 
    public CharSequence formatDate(long time) {
        return DateFormat.format(datePattern, time);
    }

    @Override 
    public CharSequence formatDate(Calendar calendar) {
        return DateFormat.format(datePattern, calendar);
    }

    @Override 
    public CharSequence formatTime(long time) {
        return DateFormat.format(timePattern, time);
    }

    @Override 
    public CharSequence formatCurrentDate() {
        return DateFormat.format(datePattern, currentCalendar);
    }

    public final void updateTimeZone(String zoneId) {
        // A null or unknown identifier never fails here; an unknown one yields the GMT zone from
        // TimeZone.getTimeZone.
        TimeZone tz = (zoneId != null) ? TimeZone.getTimeZone(zoneId) : TimeZone.getDefault();
        currentCalendar = Calendar.getInstance(tz);
        timeZoneOffset = tz.getOffset(System.currentTimeMillis());
    }

    /**
     * Both onChange variants reload the patterns from the current setting and then notify, so a
     * 12/24-hour switch shows up without waiting for the next minute tick.
     */
    public final class TimeFormatObserver extends ContentObserver {

        public TimeFormatObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            reloadPatterns();
            notifyListeners();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            reloadPatterns();
            notifyListeners();
        }

    }

    /**
     * Holds no members; its constructor ignores the marker argument.
     */
    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {}

    }
}
