package dralalio.launcher.dialog

import app.shortcuts.DialogEntry
import app.shortcuts.DialogHost
import app.shortcuts.DialogNavigator
import app.shortcuts.DialogState
import app.shortcuts.LauncherDialog

/** Shows a [DialogState] on a [DialogHost]: its block fills the app's dialog builder. */
class DialogManagerImpl(private val navigator: DialogNavigator) {
    fun show(host: DialogHost, state: DialogState) {
        val activity = host.getActivity()
        val builder = LauncherDialog.Builder(activity, host.component) { navigator.close(state) }
        state.block(builder)
        val dialog = builder.create()
        host.setCurrent(DialogEntry(host, state, dialog))
        state.component = activity.currentComponent
        dialog.show()
    }
}
