/*
 * Drives the home screen's clock with Robolectric's system clock, time broadcasts and the system
 * 24-hour setting. It checks both the text in the home clock view and the values of the ClockState
 * taken from Koin. Every helper ends by idling the main looper, so receivers and content observers
 * have run before the next assertion. The one test is a single ordered sequence: tick, zone
 * change, format switch, override toggles, then pause and resume. Each expected text therefore
 * depends on the steps before it, and the teardown restores the default zone and HourFlags.isNine.
 */
package app.shortcuts

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.widget.TextView
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import java.util.TimeZone

// Instrumented, the clock's calls of System.currentTimeMillis read Robolectric's clock.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["app.shortcuts"])
class ClockTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Captured when the test class is constructed, before the test switches the default zone to
     * UTC and then Asia/Kolkata, so restore can put the original back for later tests.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun restore() {
        TimeZone.setDefault(zone)
        HourFlags.isNine = false
    }

    /**
     * A broadcast only queues delivery; idling the main looper runs the receivers before the
     * caller reads the view.
     */
    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Moves the clock only; the shown text keeps the old minute until a tick broadcast arrives, as
     * the two assertions after the first call show.
     */
    private fun minuteLater() = ShadowSystemClock.advanceBy(Duration.ofMinutes(1))

    private fun set24Hour(value: String) {
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, value)
        // Writing the setting does not notify anyone by itself; this explicit change notification
        // is what reaches the clock's observer.
        app.contentResolver.notifyChange(Settings.System.getUriFor(Settings.System.TIME_12_24), null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun homeClockFollowsTicksZonesHourFormatAndOverrideWhileResumed() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // 2100-01-01 14:05 UTC
        assertTrue(SystemClock.setCurrentTimeMillis(4102495500000L))
        Settings.System.putString(app.contentResolver, Settings.System.TIME_12_24, "12")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val clock = GlobalContext.get().get<ClockState>()
        val text = home.get().findViewById<TextView>(R.id.home_clock)
        fun shown() = text.text.toString()
        // 14:05 with the 12-hour setting shows as 2:05, with no leading zero and no AM/PM.
        assertEquals("2:05", shown())

        minuteLater()
        assertEquals("2:05", shown())
        send(Intent(Intent.ACTION_TIME_TICK))
        assertEquals("2:06", shown())

        send(Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", "Asia/Kolkata"))
        // 19_800_000 ms is 5 h 30 min, the offset of the zone named in the broadcast's extra,
        // while the default zone is still UTC.
        assertEquals(19_800_000, clock.timeZoneOffset)
        // 14:06 plus 5:30 gives 19:36, shown as 7:36 in 12-hour format.
        assertEquals("7:36", shown())
        assertEquals("Fri, Jan 1", clock.formatCurrentDate().toString())
        // 2100-01-01 14:06 UTC in the broadcast's zone, as the system then sets it
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        assertEquals("7:36 PM", clock.formatTime(4102495560000L).toString())

        set24Hour("24")
        assertEquals("19:36", shown())

        // Each call flips the override: the first shows 05:00 in place of the time, the second
        // brings back 19:36.
        clock.updateHourOverride()
        assertEquals("05:00", shown())
        clock.updateHourOverride()
        assertEquals("19:36", shown())
        // With the flag set, the next override shows 09:00; the call after it turns the override
        // off before the pause checks.
        HourFlags.isNine = true
        clock.updateHourOverride()
        assertEquals("09:00", shown())
        clock.updateHourOverride()

        // Paused, the clock neither hears ticks nor tells its listeners; resumed, it catches up.
        home.pause()
        minuteLater()
        send(Intent(Intent.ACTION_TIME_TICK))
        set24Hour("12")
        // Neither the tick nor the format change reached the view while paused.
        assertEquals("19:36", shown())
        home.resume()
        // On resume the clock reads the advanced minute (19:37) and the 12-hour setting together.
        assertEquals("7:37", shown())
    }
}
