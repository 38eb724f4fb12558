/*
 * Collects static helpers around one main job: writing Parcel fields as framed records whose
 * header packs a 16-bit id with a length. The writers for bundles, binders, parcelables, arrays,
 * lists and strings share one pattern: writeHeaderPlaceholder writes the header with a zero length
 * and returns the payload start, the payload follows, and finishHeader must then get that same
 * position to back-fill the byte count. Around this sit capacity rounding, binary search, hex and
 * text helpers, a routine that resumes a suspended task inline or through its executor, and sample
 * calendar events built from string and color resources. The instance methods implement four
 * interfaces, mostly with no-ops or single delegating calls.
 */
package app.shortcuts;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.RecentlyNonNull;
import androidx.core.content.ContextCompat;

import dralalio.launcher.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds mostly static helpers; its instance methods implement ViewListener, DataHolder,
 * ParcelWriter and ViewRecycler.
 */
@Deprecated
public class ParcelUtils implements ViewListener, DataHolder, ParcelWriter, ViewRecycler {

    /**
     * Shared, unsynchronized count that decrementCounter lowers but never takes below zero.
     */
    public static int counter;
    public static volatile SharedCache sharedCache;
    public static volatile SharedRegistry sharedRegistry;
    /**
     * Lowercase digits indexed by nibble value 0 to 15; hexDigitValue maps both cases back to
     * those values.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * Shared zero-length arrays; an empty array has no elements to change, so one instance serves
     * every caller.
     */
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];
    public static final Marker UNDEFINED_TOKEN = new Marker("UNDEFINED");
    public static final Marker REUSABLE_CLAIMED_TOKEN = new Marker("REUSABLE_CLAIMED");
    public static final int[] RECYCLER_ATTRS = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, R.attr.fastScrollEnabled, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
    /**
     * Three separate instances, each typed by the interface its users need.
     */
    public static final ParcelUtils INSTANCE = new ParcelUtils();
    public static final ParcelWriter LAZY_HELPER = new ParcelUtils();
    public static final ViewRecycler MAIN_HELPER = new ParcelUtils();

    public ParcelUtils() {
    }

    public ParcelUtils(Marker marker) {
    }


    public static float decrementCounter(String message) {
        if (counter > 0) {
            counter--;
        }
        return 0.0F;
    }

    // Writes a header with a placeholder length and returns the position where the payload starts
    public static int writeHeaderPlaceholder(Parcel parcel, int id) {
        // OR-ing with -65536 (0xFFFF0000) sets the upper 16 bits to the 0xFFFF escape, so a reader
        // takes the following int as the length; any bits of id above 16 are overwritten.
        parcel.writeInt(id | -65536);
        // Zero placeholder; finishHeader finds it at the returned position minus 4 and replaces it
        // with the payload size.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }


    /**
     * Accepts 0-9, a-f and A-F, e.g. 'C' gives 'C' - 'A' + 10 = 12; any other char throws
     * IllegalArgumentException.
     */
    public static final int hexDigitValue(char c) {
        if ('0' <= c && '9' >= c) {
            return c - '0';
        } else if ('a' > c || 'f' < c) {
            if ('A' <= c && 'F' >= c) {
                return c - 'A' + 10;
            } else {
                throw new IllegalArgumentException("Unexpected hex digit: " + c);
            }
        } else {
            return c - 'a' + 10;
        }
    }

    /**
     * Rounds a count of 8-byte slots to a bucket capacity, e.g. 3 gives 24 bytes, rounded up to
     * 52, so 6 slots; count * 8 overflows for counts above 268435455.
     */
    public static int ceilCapacity(int count) {
        return roundUpCapacity(count * 8) / 8;
    }
    /**
     * A null bundle writes only a header with length 0 when writeNull is true, otherwise nothing;
     * a non-null one is framed by the placeholder and finishHeader pair.
     */
    public static void writeBundle(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull) {
                writeSmallHeader(parcel, id, 0);
                return;
            }
            return;
        }

        int pos = writeHeaderPlaceholder(parcel, id);
        parcel.writeBundle(bundle);
        finishHeader(parcel, pos);
    }

    /**
     * Same null handling and framing as writeBundle, with the binder written as a strong binder
     * reference.
     */
    public static void writeBinder(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull IBinder binder, boolean writeNull) {
        if (binder == null) {
            if (writeNull) {
                writeSmallHeader(parcel, id, 0);
                return;
            }
            return;
        }

        int pos = writeHeaderPlaceholder(parcel, id);
        parcel.writeStrongBinder(binder);
        finishHeader(parcel, pos);
    }

    public static boolean arrayContains(@RecentlyNonNull Object[] array, @RecentlyNonNull Object element) {
        // A null array counts as empty, so the result is false.
        int length = array == null ? 0 : array.length;
        int i = 0;

        while (true) {
            if (i < length) {
                // Intrinsics.areEqual compares null-safely, so a null element matches a null
                // argument.
                if (Intrinsics.areEqual(array[i], element)) {
                    break;
                }

                i++;

            } else {
                // -1 marks not found; the result then reduces to whether i stayed a valid index.
                i = -1;
                break;
            }
        }

        return i >= 0;
    }

    // Writes a presence marker, then the parcelable preceded by its byte length
    public static void writeParcelableWithLength(Parcel parcel, Parcelable parcelable, int flags) {
        int position = parcel.dataPosition();
        // Placeholder int, overwritten below with the payload byte count.
        parcel.writeInt(1);

        int pos = parcel.dataPosition();
        parcelable.writeToParcel(parcel, flags);

        int newPos = parcel.dataPosition();
        // Jumps back to the placeholder, writes newPos - pos (a 24-byte payload writes 24), then
        // returns to the end so later writes append.
        parcel.setDataPosition(position);
        parcel.writeInt(newPos - pos);

        parcel.setDataPosition(newPos);
    }

    /**
     * Field id must fit in the low 16 bits. Lengths below 65535 are packed into the upper half,
     * e.g. id 3 with length 8 gives 0x00080003; larger ones use the 0xFFFF escape plus a separate
     * int.
     */
    public static void writeSmallHeader(Parcel parcel, int id, int length) {
        // 65535 itself takes the long form, since 0xFFFF in the upper half is the escape value.
        if (length >= 65535) {
            parcel.writeInt(id | -65536);
            parcel.writeInt(length);
        } else {
            parcel.writeInt(id | (length << 16));
        }
    }


    public static boolean objectsEqual(Object a, Object b) {
        // The identity check covers two nulls; a null a with a non-null b gives false without
        // calling equals.
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Same null handling and framing as writeBundle, with flags passed through to writeToParcel.
     */
    public static void writeParcelable(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                writeSmallHeader(parcel, id, 0);
                return;
            }
            return;
        }

        int pos = writeHeaderPlaceholder(parcel, id);
        parcelable.writeToParcel(parcel, flags);
        finishHeader(parcel, pos);
    }

    // Back-fills the length left open by writeHeaderPlaceholder
    public static void finishHeader(Parcel parcel, int payloadStart) {
        int pos = parcel.dataPosition();
        // payloadStart - 4 is the zero int written by writeHeaderPlaceholder; a payload running
        // from 8 to 20 stores 12 there.
        parcel.setDataPosition(payloadStart - 4);
        parcel.writeInt(pos - payloadStart);
        // Restoring the end position keeps the following fields from overwriting this payload.
        parcel.setDataPosition(pos);
    }

    public static void writeParcelableArray(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull Parcelable[] array, int flags, boolean writeNull) {
        if (array == null) {
            if (writeNull) {
                writeSmallHeader(parcel, id, 0);
                return;
            }
            return;
        }

        int pos = ParcelUtils.writeHeaderPlaceholder(parcel, id);
        int length = array.length;
        // The element count comes first inside the frame; each element is then either a bare 0 for
        // null or a length-prefixed parcelable.
        parcel.writeInt(length);

        for (int index = 0; index < length; index++) {
            Parcelable parcelable = array[index];
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithLength(parcel, parcelable, flags);
            }
        }

        finishHeader(parcel, pos);
    }


    /**
     * Returns the smallest (1 << shift) - 12 that is at least size, e.g. 5 gives 20 and 21 gives
     * 52. At shift 31 the subtraction wraps to 2147483636, so only larger sizes are returned
     * unchanged.
     */
    public static int roundUpCapacity(int size) {
        // Starts at 16 - 12 = 4, so any size of 4 or less, including zero and negative sizes,
        // returns 4.
        int shift = 4;
        while (shift < 32) {
            int capacity = (1 << shift) - 12;
            if (size > capacity) {
                shift++;
            } else {
                return capacity;
            }
        }

        return size;
    }


    /**
     * Same as ceilCapacity for 4-byte slots, e.g. 3 gives 12 bytes, rounded up to 20, so 5.
     */
    public static int roundUpCapacityQuarter(int count) {
        return roundUpCapacity(count * 4) / 4;
    }

    /**
     * Searches only the first size entries, which must be sorted ascending. Returns the index of a
     * match (any one among duplicates) or ~insertionPoint; [2, 5, 9] searched for 6 ends with low
     * 2 and returns -3.
     */
    public static int binarySearchInts(int[] array, int size, int value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even when low + high exceeds
            // Integer.MAX_VALUE.
            int mid = (low + high) >>> 1;
            int midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * Forwards to resumeSafely with a null handler.
     */
    public static void dispatchResult(Resumable resumable, Object result, ResultHandler handler, int mode) {
        resumeSafely(resumable, result, null);
    }

    /**
     * Builds four sample events with ids 0 to 3, timed relative to now, returned as the fixed-size
     * list from Arrays.asList.
     */
    public static final List buildPreviewEvents(Context context) {
        String eventBirthday = context.getString(R.string.calendar_preview_event_birthday);
        String eventMovieNight = context.getString(R.string.calendar_preview_event_movie_night);
        String eventNiagaraTrip = context.getString(R.string.calendar_preview_event_niagara_trip);
        String eventNiagaraPickUp = context.getString(R.string.calendar_preview_event_niagara_trip_pick_up);
        String location = context.getString(R.string.calendar_preview_event_niagara_trip_location);

        // One Calendar is changed step by step, so each later time builds on the earlier sets and
        // adds.
        Calendar calendar = Calendar.getInstance();
        int today = CalendarUtils.toDayNumber(calendar);

        // The birthday uses this instant as both start and end and is flagged all-day.
        long currentTimeMillis = calendar.getTimeInMillis();
        TimeZone tz = TimeZone.getDefault();

        calendar.set(Calendar.HOUR_OF_DAY, 22);
        calendar.set(Calendar.MINUTE, 30);
        long eventMovieNightStart = calendar.getTimeInMillis();
        // Hour 24 on a lenient Calendar rolls to 00:00 of the next day, so the movie night runs
        // from 22:30 to midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 24);
        calendar.set(Calendar.MINUTE, 0);
        long eventMovieNightEnd = calendar.getTimeInMillis();

        // Counted from that next-day midnight, so the trip falls three days after today.
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        int eventNiagaraDay = CalendarUtils.toDayNumber(calendar);
        long eventNiagaraTripDate = calendar.getTimeInMillis();

        // Five more days puts the pick-up eight days after today, running 10:00 to 10:15.
        calendar.add(Calendar.DAY_OF_YEAR, 5);
        int eventNiagaraPickUpDay = CalendarUtils.toDayNumber(calendar);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        long eventNiagaraPickUpStart = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 15);
        long eventNiagaraPickUpEnd = calendar.getTimeInMillis();

        int niagaraLightBlue = ContextCompat.getColor(context, R.color.niagara_light_blue);
        int niagaraMidBlue = ContextCompat.getColor(context, R.color.niagara_mid_blue);

        return Arrays.asList(new CalendarEvent[]{
                new CalendarEvent(0L, eventBirthday, currentTimeMillis, currentTimeMillis, today, today, true, 0, tz, "", niagaraLightBlue),
                new CalendarEvent(1L, eventMovieNight, eventMovieNightStart, eventMovieNightEnd, today, today, false, 0, tz, "", niagaraMidBlue),
                new CalendarEvent(2L, eventNiagaraTrip, eventNiagaraTripDate, eventNiagaraTripDate, eventNiagaraDay, eventNiagaraDay, true, 0, tz, location, niagaraMidBlue),
                new CalendarEvent(3L, eventNiagaraPickUp, eventNiagaraPickUpStart, eventNiagaraPickUpEnd, eventNiagaraPickUpDay, eventNiagaraPickUpDay, false, 0, tz, "", niagaraMidBlue),
        });
    }

    /**
     * Long version of binarySearchInts, with the same return convention.
     */
    public static int binarySearchLongs(long[] array, int size, long value) {
        int high = size - 1;
        int low = 0;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            long midValue = array[mid];
            if (midValue < value) {
                low = mid + 1;
            } else if (midValue <= value) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        return ~low;
    }

    /**
     * Anything that is not a DeferredTask is resumed directly. A DeferredTask is handed to its
     * executor, queued on the current thread's loop when that loop is already running, or resumed
     * inline within a new loop pass.
     */
    public static final void resumeSafely(Resumable resumable, Object result, ResultHandler handler) {
        if (resumable instanceof DeferredTask) {
            DeferredTask task = (DeferredTask) resumable;
            // The converted state is what gets stored or dispatched; the inline path below passes
            // the raw result to the delegate.
            Object state = ResultStates.toState(result, handler);
            if (task.executor.needsDispatch(task.getContextMap())) {
                task.pendingState = state;
                // Both queued paths store the state and mode on the task before handing it off.
                task.resumeMode = 1;
                task.executor.dispatch(task.getContextMap(), task);
            } else {
                ThreadGuard eventLoop = LockMode.currentGuard();
                // An active loop means a pass is already running on this thread, so the task is
                // queued rather than resumed inside it.
                if (eventLoop.isActive()) {
                    task.pendingState = state;
                    task.resumeMode = 1;
                    eventLoop.enqueue(task);
                } else {
                    eventLoop.enter(true);
                    try {
                        ContextMap contextMap = task.getContextMap();
                        Job job = contextMap.get(Job.ContextKey.INSTANCE);
                        boolean cancelled = false;
                        // A job that is no longer active turns the resume into a failure carrying
                        // its cancellation exception, and the listener of a Listenable state hears
                        // of it first.
                        if (job != null && !job.isActive()) {
                            CancellationException cancellation = job.getCancellationException();
                            if (state instanceof Listenable) {
                                ((Listenable) state).listener.onCancelled(cancellation);
                            }
                            task.resume(new Failure.Holder(cancellation));
                            cancelled = true;
                        }
                        if (!cancelled) {
                            Resumable delegate = task.delegate;
                            Object token = task.contextToken;
                            ContextMap delegateContext = delegate.getContextMap();
                            // Installs the task's contextToken in the delegate's context;
                            // NO_CHANGE means nothing was replaced, so no registration is made.
                            Object previousState = ContextStore.update(delegateContext, token);
                            Registration registration = previousState != ContextStore.NO_CHANGE ? Registrations.register(delegate, delegateContext, previousState) : null;
                            try {
                                task.delegate.resume(result);
                            } finally {
                                // Restores the previous context, even when resume throws, unless a
                                // registration exists and declines.
                                if (registration == null || registration.shouldRestore()) {
                                    ContextStore.restore(delegateContext, previousState);
                                }
                            }
                        }
                        // Drains tasks queued during the resume before this pass exits.
                        do {
                        } while (eventLoop.runNext());
                    } catch (Throwable error) {
                        // Errors from the pass go to handleFatalError; if that throws too, the
                        // loop is exited before rethrowing, so enter and exit stay paired.
                        try {
                            task.handleFatalError(error, null);
                        } catch (Throwable fatalError) {
                            eventLoop.exit(true);
                            throw fatalError;
                        }
                    }
                    eventLoop.exit(true);
                }
            }
        } else {
            resumable.resume(result);
        }
    }

    /**
     * Like writeParcelableArray, but elements are cast to Parcelable (other types throw
     * ClassCastException) and always written with flags 0.
     */
    public static void writeParcelableList(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull List list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeSmallHeader(parcel, id, 0);
                return;
            }
            return;
        }

        int pos = ParcelUtils.writeHeaderPlaceholder(parcel, id);
        int size = list.size();
        parcel.writeInt(size);

        for (int index = 0; index < size; index++) {
            Parcelable parcelable = (Parcelable) list.get(index);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                writeParcelableWithLength(parcel, parcelable, 0);
            }
        }

        finishHeader(parcel, pos);
    }

    /**
     * Same null handling as the other writers; a non-null string is framed by
     * writeHeaderPlaceholder and finishHeader.
     */
    public static void writeString(@RecentlyNonNull Parcel parcel, int id, @RecentlyNonNull String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeSmallHeader(parcel, id, 0);
                return;
            }
            return;
        }

        int pos = ParcelUtils.writeHeaderPlaceholder(parcel, id);

        parcel.writeString(value);
        finishHeader(parcel, pos);
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public Object provide() {
        // Returns the value of the current StableIds entry, read again on every call.
        return StableIds.INSTANCE.get().value();
    }

    /**
     * Truncates to whole hours and minutes, e.g. 5400000 ms gives hour 1 and minute 30, each
     * formatted by its plural resource and joined by a space; seconds are dropped.
     */
    public String formatDuration(Context context, long millis) {
        int hour = (int) (millis / DateUtils.HOUR_IN_MILLIS);
        int minute = (int) ((millis % DateUtils.HOUR_IN_MILLIS) / DateUtils.MINUTE_IN_MILLIS);
        Resources resources = context.getResources();
        return resources.getQuantityString(R.plurals.duration_hours_shortest, hour, hour) + " " + resources.getQuantityString(R.plurals.duration_minutes_shortest, minute, minute);
    }

    @Override
    public Object unwrapBinder(IBinder iBinder) {
        return BinderUtils.asInterface(iBinder);
    }

    @Override
    public Object createMap() {
        // Each call returns a new ConcurrentHashMap, which rejects null keys and values.
        return new ConcurrentHashMap<>();
    }

    @Override
    public void onViewRecycled(View view) {
    }

    /**
     * Splits on _, -, . and space, between letters and digits, and, when splitCamelCase is set and
     * the text has a lowercase letter, before capitals; each word is capitalized, so "fooBar2x"
     * gives "Foo Bar 2 X".
     */
    public CharSequence toSpacedWords(CharSequence charSequence, boolean splitCamelCase) {
        boolean isLower;
        boolean hasLowercase = false;
        StringBuilder sb = new StringBuilder(charSequence.length() + 1);
        int i = 0;
        // Scans for any lowercase letter; all-caps text such as HTTP_SERVER skips camel splitting
        // and gives "Http Server".
        if (splitCamelCase) {
            while (true) {
                if (i >= charSequence.length()) {
                    isLower = false;
                    break;
                }
                char c = charSequence.charAt(i);
                i++;
                isLower = Character.isLetter(c) && Character.isLowerCase(c);
                if (isLower) {
                    break;
                }
            }

            hasLowercase = isLower;
        }

        int index = 0;

        boolean wordStart = true;
        boolean afterDigit = false;
        while (index < charSequence.length()) {
            char c = charSequence.charAt(index);
            index++;
            if (Character.isDigit(c)) {
                // A digit after a letter opens a new word, while consecutive digits stay together.
                if (!wordStart && !afterDigit) {
                    sb.append(' ');
                }
                sb.append(c);
                afterDigit = true;
                wordStart = false;
            } else {
                if (c == '_' || c == '-' || c == '.' || c == ' ') {
                    // Runs of separators collapse into one space and leading ones add none; a
                    // trailing separator leaves a trailing space.
                    if (!wordStart) {
                        sb.append(' ');
                        wordStart = true;
                    }
                } else {
                    if (!wordStart && (afterDigit || hasLowercase && Character.isUpperCase(c))) {
                        sb.append(' ');
                        wordStart = true;
                    }

                    if (wordStart) {
                        c = Character.toUpperCase(c);
                    } else {
                        c = Character.toLowerCase(c);
                    }

                    sb.append(c);
                    wordStart = false;
                    afterDigit = false;
                }
            }
        }
        // Returns the StringBuilder itself as the CharSequence.
        return sb;
    }
}
