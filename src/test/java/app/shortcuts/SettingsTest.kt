/*
 * Robolectric tests of settings storage and of the settings dialog that opens when the home root
 * is long-pressed. They cover SettingsBundle.setEnabled, the caching of BooleanPreference, the
 * share-reports toggle, and the calendar filter, which is gated as a pro feature through EventHub,
 * along with its preview.
 */
package app.shortcuts

import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val koin get() = GlobalContext.get()
    private val prefs get() = koin.get<SharedPreferences>()

    @Test
    fun setEnabledStoresItsValueWithTheFlagSet() {
        val value = koin.get<SettingsState>().stateValue
        // Mode 0 stores the passed true and sets the flag; after the flag is cleared, mode 1 sets
        // it again but stores false even though true was passed.
        SettingsBundle.setEnabled(koin.get(), true, 0)
        assertTrue(value.flag.get() && (value.value as BoolValue).value)
        value.flag.set(false)
        SettingsBundle.setEnabled(koin.get(), true, 1)
        assertTrue(value.flag.get() && !(value.value as BoolValue).value)
    }

    @Test
    fun aBooleanPreferenceReadsOnceAndWritesThrough() {
        // The value is read once and cached, so the later external write of false is not seen; set
        // writes through to the preferences. A null key throws NullPointerException.
        val preference = BooleanPreference(PreferencesProvider(prefs), "key", true)
        assertTrue(preference.get())
        prefs.edit().putBoolean("key", false).commit()
        assertTrue(preference.get())
        preference.set(false)
        assertFalse(prefs.getBoolean("key", true) || preference.get())
        assertThrows(NullPointerException::class.java) { BooleanPreference(PreferencesProvider(prefs), null, true) }
    }

    @Test
    fun theShareReportsPromptTheCalendarFilterToggleAndItsPreviewWork() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val root = home.findViewById<View>(R.id.home_root)!!
        // Each call long-presses the root to reopen the settings dialog, then finds the setting
        // view by id.
        fun setting(id: Int): View {
            root.performLongClick()
            return views(dialog(home).window!!.decorView).first { it.id == id }
        }
        setting(R.id.settings_share_reports).performClick()
        assertTrue(shows(home, R.string.share_error_and_usage_reports_summary))
        val share = views(dialog(home).window!!.decorView).filterIsInstance<SwitchCompat>().single()
        // Reports are shared by default; switching them off disables the controller and stores
        // false.
        assertTrue(share.isChecked && !ReportController.instance.isDisabled)
        share.performClick()
        assertTrue(ReportController.instance.isDisabled && !prefs.getBoolean("dralalio.launcher.key.SHARE_REPORTS", true))

        val filter = "dralalio.launcher.key.CALENDAR_FILTER"
        val preview = (setting(R.id.settings_calendar_preview) as TextView).text.lines()
        // The preview lists the four preview events, with a location appended after " · ".
        assertEquals(listOf("Birthday", "Movie night", "Trip to Niagara Falls · Niagara Falls, Ontario", "Pick-up from Niagara Falls"), preview)
        val switch = setting(R.id.settings_calendar_filter) as CompoundButton
        switch.performClick()
        // Without pro access, tapping the filter shows the pro message and leaves the switch and
        // preference off; once the EventHub gate is open, a tap stores true after the looper
        // idles.
        assertTrue(shows(home, R.string.pro_feature_message) && !prefs.getBoolean(filter, false) && !switch.isChecked)
        koin.get<EventHub>().state = Gate.State(true)
        setting(R.id.settings_calendar_filter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(prefs.getBoolean(filter, false))
    }
}
