/*
 * Covers three home-screen features: the battery settings dialog with its glance preview and
 * toggle, focus handling that hides the keyboard and refreshes text fields, and tooltips bound to
 * views. The settings are reached by long-pressing the home root, which opens the settings dialog,
 * then clicking a row found by id. Dialog content is found by walking the dialog window's view
 * tree. Tooltips are found among the window manager's views, because they show as windows of their
 * own.
 */
package app.shortcuts

import android.content.SharedPreferences
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GlanceFocusTooltipTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun theBatteryDialogPreviewsTheGlanceAndKeepsItsToggle() {
        // The preview reads its capacity from BatteryManager, so 42 set here appears as "Battery
        // 42 %".
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Reopens the battery dialog from the start on every call, so the second call checks that
        // the saved value survives a reopen.
        fun toggle(): SwitchCompat {
            home.findViewById<View>(R.id.home_root)!!.performLongClick()
            views(dialog(home).window!!.decorView).first { it.id == R.id.settings_battery }.performClick()
            assertTrue(shows(home, R.string.pref_show_battery) && dialogTexts(home).contains("Battery 42 %"))
            return views(dialog(home).window!!.decorView).filterIsInstance<SwitchCompat>().single()
        }
        toggle().apply { assertTrue(!isChecked) }.performClick()
        // The click is stored in the shared preferences from Koin under the glance screen's key.
        assertTrue(GlobalContext.get().get<SharedPreferences>().getBoolean(GlanceSettingsScreen.KEY_SHOW_BATTERY, false))
        assertTrue(toggle().isChecked)
    }

    @Test
    fun focusLossHidesTheKeyboardOfADialogInputAndAFieldRefreshesByItsRule() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The empty bind block leaves the inflated input unchanged.
        home.show { it.setLayout(R.layout.dialog_content_text_input) {} }
        val input = dialog(home).findViewById<EditText>(R.id.text_input)!!
        val keyboard = shadowOf(home.inputMethodManager)
        assertTrue(input.requestFocus())
        home.inputMethodManager.showSoftInput(input, 0)
        assertTrue(keyboard.isSoftInputVisible)
        // The test makes no hide call of its own; losing focus alone hides the keyboard.
        input.clearFocus()
        assertFalse(keyboard.isSoftInputVisible)

        var enabled = true
        var refreshes = 0
        val field = EditText(home)
        val setting = object : Toggleable {
            override fun isEnabled() = enabled
            override fun isVisible() = true
        }
        // The controller installs its own focus listener on the field, which the test then calls
        // directly.
        TextFieldController(TextFieldController.Target(setting), field) { refreshes++ }
        val focus = field.onFocusChangeListener
        focus.onFocusChange(field, true)
        // Five focus events follow, some with the setting disabled and one after text is set; the
        // assertion pins the total refreshes over all of them at two.
        focus.onFocusChange(field, false)
        enabled = false
        focus.onFocusChange(field, true)
        focus.onFocusChange(field, false)
        field.setText("place")
        focus.onFocusChange(field, false)
        assertEquals(2, refreshes)
    }

    @Test
    fun aTooltipBindsToItsAnchorOrItsActionAndGoesAwayAfterItsTime() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val controller = TooltipController(home)
        // The home screen binds the button's tooltip to it.
        home.findViewById<View>(R.id.home_fab)!!.performLongClick()
        // The tooltip is its own window, so it is found among the window manager shadow's views
        // instead of the activity's tree.
        val shown = (shadowOf(home.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl).views
        assertTrue(shown.any { it.findViewById<TextView>(R.id.message)?.text == app.getString(R.string.home_fab_description) })
        val action = home.findViewById<View>(R.id.home_clock)!!
        var ran: View? = null
        // A second controller bound by hand, with an action entry that records the view it ran on.
        controller.bind(action, TooltipController.ActionEntry(R.string.button_okay) { ran = it })
        val popup = controller.state.popup
        action.performLongClick()
        assertEquals(app.getString(R.string.button_okay), popup.messageView.text.toString())
        // A parent means the popup's content is attached and showing.
        assertTrue(popup.contentView.parent != null)
        action.performClick()
        assertEquals(action, ran)
        // Binding also sets the entry's text as the view's content description.
        assertEquals(app.getString(R.string.button_okay), action.contentDescription)
        // After the timeout has passed on the main looper, the popup's content is detached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TooltipController.TIMEOUT_MS))
        assertEquals(null, popup.contentView.parent)
    }
}
