/*
 * Checks how dialogs reach the screen on the home activity: the observer that turns a stream of
 * dialog states into shown dialogs, the prebuilt error dialog, and the builder's rows, buttons and
 * history. Every test reads the shown dialog back through the host's current entry, cast to an
 * AlertDialog, and finds content by walking the window's view tree. The navigator in the
 * application's flag store holds the current dialog state. Closing is therefore checked twice: on
 * the dialog itself, and by that state turning null.
 */
package app.shortcuts

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import dralalio.launcher.R
import dralalio.launcher.core.LauncherApplication
import dralalio.launcher.dialog.DialogManagerImpl
import dralalio.launcher.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read goes through the application of the running test instead of one
     * captured earlier.
     */
    private val navigator get() = LauncherApplication.getFlagStore(app).navigator
    /**
     * Throws when nothing is shown, so callers use it only right after something was shown.
     */
    private fun dialog(host: DialogHost) = host.currentEntry!!.dialog as AlertDialog

    /**
     * Pre-order walk: a view comes before its children, and siblings keep their child order.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /**
     * Collects every TextView's text in the window, the title, message and buttons included.
     */
    private fun texts(dialog: AlertDialog) = views(dialog.window!!.decorView).filterIsInstance<TextView>().map { it.text.toString() }

    @Test
    fun dialogChangeObserverShowsKeepsAndDismissesByStateAndLifecycle() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val host = controller.get()
        val observer = DialogChangeObserver(host, DialogManagerImpl(navigator))
        val first = DialogState({ it.setTitle(R.string.button_okay) })
        val second = DialogState({ it.setTitle(R.string.button_cancel) })
        // The same state a second time keeps the shown dialog instead of building a new one.
        observer.onChanged(first)
        val shown = dialog(host)
        assertTrue(shown.isShowing)
        observer.onChanged(first)
        assertSame(shown, dialog(host))
        // A different state dismisses the old dialog, and the entry then holds that state as its
        // dialog manager.
        observer.onChanged(second)
        assertFalse(shown.isShowing)
        assertSame(second, host.currentEntry!!.dialogManager)
        val replaced = dialog(host)
        // Null dismisses the dialog and clears the entry.
        observer.onChanged(null)
        assertFalse(replaced.isShowing)
        assertNull(host.currentEntry)
        observer.onChanged(first)
        // Once the activity is stopped, even a repeat of the shown state dismisses the dialog and
        // clears the entry instead of keeping it.
        controller.pause().stop()
        val beforeStop = dialog(host)
        observer.onChanged(first)
        assertFalse(beforeStop.isShowing)
        assertNull(host.currentEntry)
    }

    @Test
    fun showErrorDialogBuildsItsDialogAndItsButtonsClose() {
        val host = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The named argument passes the error dialog's builder as the block.
        host.show(block = ShowErrorDialog)
        val dialog = dialog(host)
        val shown = texts(dialog)
        listOf(R.string.error_unknown, R.string.error_shortcut_not_default, R.string.button_okay, R.string.button_cancel)
            .forEach { assertTrue(shown.contains(app.getString(it))) }
        // Each button closes the dialog and resets the navigator's state; the negative one is
        // checked on a second, freshly shown dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertNull(navigator.currentDialogState())
        assertFalse(dialog.isShowing)
        host.show(block = ShowErrorDialog)
        val again = dialog(host)
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertNull(navigator.currentDialogState())
        assertFalse(again.isShowing)
    }

    @Test
    fun builderRowsAndButtonsDoTheirWorkAndHistoryComesBack() {
        val host = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        host.show { it.setTitle(R.string.error_unknown) }
        // Kept so the back press at the end can be checked to return to this exact state.
        val first = navigator.currentDialogState()
        val gate = Gate()
        val switched = mutableListOf<Boolean>()
        var pressedWith: Any? = null
        // With history on, the first state stays beneath this one.
        host.show(addToHistory = true) { d ->
            d.addChoice(true, R.string.button_okay)
            d.addChoice(false, R.string.button_cancel)
            // Selects the choice whose value is false, the second one, as the first assertion
            // below shows.
            d.setChecked(false)
            d.addToggle(gate, checked = false, onChange = { switched += it })
            // The checked value is read when the button is pressed, after the click on the first
            // choice, so it records true.
            d.addButton(R.string.button_okay) { pressedWith = builder.checked }
            // The bind callback tags the inflated view, which the tree walk then finds.
            d.setLayout(R.layout.activity_home) { it.tag = "bound" }
        }
        val dialog = dialog(host)
        val rows = views(dialog.window!!.decorView)
        val choices = rows.filterIsInstance<RadioButton>()
        assertTrue(choices[1].isChecked)
        choices[0].performClick()
        // The dialog has exactly one switch; clicking it reports true to onChange and enables the
        // gate.
        rows.filterIsInstance<SwitchCompat>().single().performClick()
        assertEquals(listOf(true), switched)
        assertTrue(gate.current().enabled)
        assertTrue(rows.any { it.tag == "bound" })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(true, pressedWith)
        // A builder button leaves its dialog open after running its action, unlike the error
        // dialog's buttons.
        assertTrue(dialog.isShowing)
        // Back pops the history to the first state, which comes back as a newly built dialog.
        host.onBackPressed()
        assertSame(first, navigator.currentDialogState())
        assertNotSame(dialog, dialog(host))
    }
}
