/*
 * Robolectric tests for the ParcelUtils helpers, grouped by concern. The first test covers the
 * parcel field headers and payloads. The second covers hex digits, capacity rounding, binary
 * search, array membership, word splitting and duration text. The third checks the preview
 * calendar events. The last two check how resumes are delivered through DeferredTask and
 * ParcelUtils.resumeSafely: via a TaskExecutor, in place on the caller's thread, or as a failure
 * once the context's Job is cancelled.
 */
package app.shortcuts

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import dralalio.launcher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.concurrent.CancellationException

@RunWith(RobolectricTestRunner::class)
class ParcelUtilsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Rewinds, then reads the whole parcel as 32-bit ints; dataSize() / 4 drops any trailing bytes
     * that do not fill a whole int.
     */
    private fun Parcel.ints(): List<Int> { setDataPosition(0); return List(dataSize() / 4) { readInt() } }

    @Test
    fun fieldsAreWrittenWithTheirHeaders() {
        val parcel = Parcel.obtain()
        // A size that fits in 16 bits is packed into one int as (size shl 16) or id, so 8 and 3
        // give 0x00080003; 70000 does not fit, so the next call writes 0xFFFF in the high half and
        // then the size as its own int.
        ParcelUtils.writeSmallHeader(parcel, 3, 8)
        ParcelUtils.writeSmallHeader(parcel, 3, 70000)
        // With true, a null string still writes a header of length 0, the int 4; with false it
        // writes nothing, which is why the expected list ends at 4.
        ParcelUtils.writeString(parcel, 4, null, true)
        ParcelUtils.writeString(parcel, 4, null, false)
        assertEquals(listOf(0x00080003, 0xFFFF0003.toInt(), 70000, 4), parcel.ints())
        // Empties the parcel so the next case starts at position 0.
        parcel.setDataSize(0)
        ParcelUtils.writeString(parcel, 5, "hi", false)
        parcel.setDataPosition(0)
        assertEquals(0xFFFF0005.toInt(), parcel.readInt())
        // A non-null string takes the long header form, and the length word counts every byte
        // after the two header ints.
        assertEquals(parcel.dataSize() - 8, parcel.readInt())
        assertEquals("hi", parcel.readString())
        parcel.setDataSize(0)
        val bundle = Bundle().apply { putString("k", "v") }
        ParcelUtils.writeParcelableArray(parcel, 6, arrayOf<Parcelable?>(null, bundle), 0, false)
        // Skips the two header ints, landing on the element count (2) and the 0 written for the
        // null element; the Bundle's length prefix covers the rest of the data.
        parcel.setDataPosition(8)
        assertEquals(listOf(2, 0), listOf(parcel.readInt(), parcel.readInt()))
        val length = parcel.readInt()
        assertEquals(parcel.dataSize() - parcel.dataPosition(), length)
        parcel.recycle()
    }

    @Test
    fun numbersSearchesAndWords() {
        // Letters are accepted in either case; 'g', outside the hex range, throws
        // IllegalArgumentException.
        assertEquals(listOf(12, 12, 9), listOf('c', 'C', '9').map(ParcelUtils::hexDigitValue))
        assertTrue(runCatching { ParcelUtils.hexDigitValue('g') }.exceptionOrNull() is IllegalArgumentException)
        assertEquals(listOf(20, 52, 6, 5), listOf(ParcelUtils.roundUpCapacity(5), ParcelUtils.roundUpCapacity(21),
            ParcelUtils.ceilCapacity(3), ParcelUtils.roundUpCapacityQuarter(3)))
        // The rounding saturates at Int.MAX_VALUE instead of overflowing into a negative capacity.
        assertEquals(Int.MAX_VALUE, ParcelUtils.roundUpCapacity(Int.MAX_VALUE))
        // A found key returns its index (3 is at 1); a missing one returns -(insertion point) - 1,
        // so 4 gives -3 and 9 gives -4.
        assertEquals(listOf(1, -3, -4), listOf(3, 4, 9).map { ParcelUtils.binarySearchInts(intArrayOf(1, 3, 5), 3, it) })
        assertEquals(-1, ParcelUtils.binarySearchLongs(longArrayOf(5, 6), 2, 1))
        // A null array contains nothing, while a null element does match a null key.
        assertFalse(ParcelUtils.arrayContains(null, "a"))
        assertTrue(ParcelUtils.arrayContains(arrayOf("a", null), null))
        // Words split at lower-to-upper changes, underscores and letter-to-digit boundaries, and
        // each word is capitalised; an all-capital run such as "ABC" stays one word, "Abc".
        assertEquals("Foo Bar Baz 2", ParcelUtils.INSTANCE.toSpacedWords("fooBar_baz2", true).toString())
        assertEquals("Abc", ParcelUtils.INSTANCE.toSpacedWords("ABC", true).toString())
        // 5,459,000 ms is 1 h 30 min 59 s; the seconds are dropped rather than rounded up.
        assertEquals("1 h 30 min", ParcelUtils.INSTANCE.formatDuration(context, 5_400_000 + 59_000))
    }

    @Test
    fun previewEventsFallTodayAndInTheComingDays() {
        val today = CalendarUtils.toDayNumber(Calendar.getInstance())
        val events = ParcelUtils.buildPreviewEvents(context).map { it as CalendarEvent }
        assertEquals(listOf("Birthday", "Movie night", "Trip to Niagara Falls", "Pick-up from Niagara Falls"), events.map { it.title })
        assertEquals(listOf(today, today, today + 3, today + 8), events.map { it.startDay })
        assertEquals(listOf(true, false, true, false), events.map { it.allDay })
        assertEquals(15 * 60_000L, events[3].end - events[3].begin)
        assertEquals(ContextCompat.getColor(context, R.color.niagara_mid_blue), events[2].color)
        assertEquals("Niagara Falls, Ontario", events[2].location)
    }

    /**
     * Wraps a lambda as a Resumable bound to the given ContextMap, so tests can record what each
     * resume delivers.
     */
    private fun resumable(context: ContextMap, onResume: (Any?) -> Unit) = object : Resumable {
        override fun resume(result: Any?) = onResume(result)
        override fun getContextMap() = context
    }

    /**
     * The dispatch flag decides whether DeferredTask hands its work to this executor; queued tasks
     * are kept so the test can run them by hand.
     */
    private class Executor(val dispatch: Boolean) : TaskExecutor {
        val dispatched = mutableListOf<Runnable>()
        override fun needsDispatch(context: ContextMap) = dispatch
        override fun dispatch(context: ContextMap, task: Runnable) { dispatched += task }
    }

    @Test
    fun resumesGoThroughTheExecutorOrTheThreadsLoop() {
        val job = Job()
        val context = ContextMap(mapOf(Job.ContextKey.INSTANCE to job))
        val seen = mutableListOf<Pair<Any?, Any?>>()
        val recorder = resumable(context) { seen += it to context.token }
        ParcelUtils.resumeSafely(recorder, "direct", null)
        val dispatcher = Executor(true)
        val dispatched = DeferredTask(dispatcher, recorder, "t")
        dispatched.resume("later")
        assertEquals(listOf("direct"), seen.map { it.first })
        // A dispatched resume records mode 1 and delivers nothing until the queued runnable runs.
        assertEquals(1, dispatched.resumeMode)
        dispatcher.dispatched.single().run()
        assertEquals("later", seen.last().first)

        val inPlace = DeferredTask(Executor(false), recorder, "token")
        // Resuming in place installs the task's own token ("token") in the context for the
        // callback, then puts "outer" back afterwards.
        context.token = "outer"
        inPlace.resume("now")
        assertEquals("now" to "token", seen.last())
        assertEquals("outer", context.token)

        val cause = CancellationException("gone")
        // Once the Job is cancelled, resumeSafely does not deliver "dropped". It passes the cause
        // to the handler and resumes with a Failure.Holder around that same exception, which
        // throwOnFailure rethrows.
        job.cancel(cause)
        var told: Throwable? = null
        ParcelUtils.resumeSafely(inPlace, "dropped", ResultHandler { told = it })
        assertSame(cause, told)
        assertSame(cause, (seen.last().first as Failure.Holder).exception)
        assertTrue(runCatching { DecoderContext.throwOnFailure(seen.last().first) }.exceptionOrNull() === cause)
    }

    @Test
    fun nestedResumesRunInOrderAndErrorsLeaveTheLoop() {
        val order = mutableListOf<Any?>()
        val context = ContextMap(emptyMap<ContextMap.Key<*>, Any>())
        val inner = DeferredTask(Executor(false), resumable(context) { order += it }, null)
        // A resume issued inside another resume's callback on the same thread is queued and runs
        // after the outer callback returns, so "outer" is recorded before "inner".
        DeferredTask(Executor(false), resumable(context) { inner.resume("inner"); order += it }, null).resume("outer")
        assertEquals(listOf("outer", "inner"), order)
        val failing = DeferredTask(Executor(false), resumable(context) { throw IllegalStateException() }, null)
        // An exception from the callback reaches the caller wrapped, with the original as its
        // cause, and the loop guard is no longer active afterwards.
        assertTrue(runCatching { failing.resume(1) }.exceptionOrNull()?.cause is IllegalStateException)
        assertFalse(LockMode.currentGuard().isActive)
    }
}
