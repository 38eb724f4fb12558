package app.shortcuts

import android.content.SharedPreferences
import android.os.BatteryManager
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlanceFocusTooltipTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theBatteryDialogPreviewsTheGlanceAndKeepsItsToggle() {
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        fun toggle(): SwitchCompat {
            home.findViewById<View>(R.id.home_root)!!.performLongClick()
            views(dialog(home).window!!.decorView).first { it.id == R.id.settings_battery }.performClick()
            assertTrue(shows(home, R.string.pref_show_battery) && dialogTexts(home).contains("Battery 42 %"))
            return views(dialog(home).window!!.decorView).filterIsInstance<SwitchCompat>().single()
        }
        toggle().apply { assertTrue(!isChecked) }.performClick()
        assertTrue(GlobalContext.get().get<SharedPreferences>().getBoolean(GlanceSettingsScreen.KEY_SHOW_BATTERY, false))
        assertTrue(toggle().isChecked)
    }
}
