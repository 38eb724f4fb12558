package app.shortcuts

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import dralalio.launcher.dialog.DialogManagerImpl
import java.lang.ref.WeakReference

/**
 * Keeps the program's dialog state: the dialog shown now and the ones to come back to. Every
 * attached activity shows the current state through a [DialogChangeObserver] while it is started.
 * As [AppDialogHost] it runs work on the main thread and hosts dialogs on the last attached activity.
 */
open class DialogNavigator : DialogScope, AppDialogHost {
    private val state = MutableLiveData<DialogState?>()
    private val history = ArrayDeque<DialogState>()
    private val handler = Handler(Looper.getMainLooper())
    private var attached = WeakReference<BaseLauncherActivity>(null)

    fun attach(activity: BaseLauncherActivity) {
        attached = WeakReference(activity)
        state.observe(activity, DialogChangeObserver(activity, DialogManagerImpl(this)))
    }

    fun currentDialogState(): DialogState? = state.value

    /** Makes [dialogState] the current one; with [addToHistory] the current one is kept to come back to. */
    fun dispatch(dialogState: DialogState?, addToHistory: Boolean) {
        val current = state.value
        if (addToHistory && current != null && current !== dialogState) history.addLast(current)
        state.value = dialogState
    }

    /** Closes [dialogState] if it is the current one; the one before it, if any, shows again. */
    fun close(dialogState: DialogState) {
        if (state.value !== dialogState) return
        state.value = history.removeLastOrNull()
        dialogState.onDismiss?.invoke()
    }

    /** Closes the current dialog, and with [all] the ones before it too; false when none shows. */
    fun handleBackPress(host: DialogHost, all: Boolean): Boolean {
        val current = state.value ?: return false
        if (all) history.clear()
        close(current)
        return true
    }

    override fun showDialog(addToHistory: Boolean, onDismiss: (() -> Unit)?, block: DialogBuilder.() -> Unit) =
        dispatch(DialogState(block, onDismiss), addToHistory)

    override fun navigateTo(state: DialogState, onDismiss: (() -> Unit)?) {
        if (onDismiss != null) state.onDismiss = onDismiss
        dispatch(state, true)
    }

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    private fun host(): BaseLauncherActivity =
        attached.get()?.takeUnless { it.isDestroyed } ?: throw IllegalStateException("No launcher activity is attached")

    override fun getActivity() = host()

    override var currentEntry: DialogEntry<out DialogState?>?
        get() = host().currentEntry
        set(value) {
            host().currentEntry = value
        }

    override val inputMethodManager get() = host().inputMethodManager

    override val component get() = host().component

    override val scope: DialogScope get() = this

    override fun openLauncherHome() = host().openLauncherHome()
}
