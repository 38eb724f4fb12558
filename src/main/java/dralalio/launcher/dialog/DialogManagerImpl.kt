package dralalio.launcher.dialog

import android.widget.EditText
import app.shortcuts.DialogEntry
import app.shortcuts.DialogHost
import app.shortcuts.DialogNavigator
import app.shortcuts.DialogState
import app.shortcuts.FocusChangeHandler
import app.shortcuts.LauncherDialog
import dralalio.launcher.R

/** Shows a [DialogState] on a [DialogHost]: its block fills the app's dialog builder. */
class DialogManagerImpl(private val navigator: DialogNavigator) {
    fun show(host: DialogHost, state: DialogState) {
        val activity = host.getActivity()
        val builder = LauncherDialog.Builder(activity, host.component) { navigator.close(state) }
        state.block(builder)
        val dialog = builder.create()
        val entry = DialogEntry(host, state, dialog)
        host.currentEntry = entry
        // The dialog's text input hides the keyboard when it loses focus.
        dialog.findViewById<EditText>(R.id.text_input)?.onFocusChangeListener = FocusChangeHandler(entry, 0)
        state.component = activity.componentName
        dialog.show()
    }
}
