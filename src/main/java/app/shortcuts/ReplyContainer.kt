package app.shortcuts

import org.koin.core.context.GlobalContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A dialog host that hands each call on to the app's [AppDialogHost]; it also holds the timed items
 * a gate waits on.
 */
class ReplyContainer : DialogHost {
    val items: MutableList<TimedItem> = CopyOnWriteArrayList()

    private val host: DialogHost
        get() = GlobalContext.get().get<AppDialogHost>()

    override fun getActivity() = host.getActivity()

    override var currentEntry: DialogEntry<out DialogState?>?
        get() = host.currentEntry
        set(value) {
            host.currentEntry = value
        }

    override val inputMethodManager get() = host.inputMethodManager

    override val component get() = host.component

    override val scope get() = host.scope

    override fun openLauncherHome() = host.openLauncherHome()

    companion object {
        /** [DialogHost.show] in the form Java callers use for the default arguments. */
        @JvmName("show\$default")
        fun showDefault(container: ReplyContainer, addToHistory: Boolean, onDismiss: (() -> Unit)?, block: (DialogBuilder) -> Unit, mask: Int, marker: Any?) =
            DialogHost.DefaultImpls.showDefault(container, addToHistory, onDismiss, block, mask, marker)
    }
}
