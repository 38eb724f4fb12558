package app.shortcuts

import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle

/**
 * Something dialogs show on: an activity of the launcher, or the app's [AppDialogHost], which shows
 * them on the activity attached to the navigator.
 */
@JvmDefaultWithoutCompatibility
interface DialogHost {
    fun getActivity(): BaseLauncherActivity

    /** The dialog shown on this host now. */
    var currentEntry: DialogEntry<out DialogState?>?

    val inputMethodManager: InputMethodManager

    val component: FlagStore

    fun openLauncherHome()

    /** The lifecycle that decides whether a dialog may show. */
    val owner: Lifecycle
        get() = getActivity().lifecycle

    val scope: DialogScope
        get() = component.dialogScope

    /** Shows the dialog that [block] builds; see [DialogScope.showDialog]. */
    fun show(addToHistory: Boolean = false, onDismiss: (() -> Unit)? = null, block: (DialogBuilder) -> Unit) =
        scope.showDialog(addToHistory, onDismiss, block)

    /** The forms Java callers use for the default arguments. */
    object DefaultImpls {
        @JvmStatic
        @JvmName("show\$default")
        fun showDefault(host: DialogHost, addToHistory: Boolean, onDismiss: (() -> Unit)?, block: (DialogBuilder) -> Unit, mask: Int, marker: Any?) =
            host.show(addToHistory && mask and 1 == 0, onDismiss.takeIf { mask and 2 == 0 }, block)
    }
}
