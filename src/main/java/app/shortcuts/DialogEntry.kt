package app.shortcuts

import android.app.Dialog

/** A dialog shown on [host] for the state [dialogManager]. */
class DialogEntry<T : DialogState?>(
    @JvmField val host: DialogHost,
    @JvmField val dialogManager: T,
    @JvmField val dialog: Dialog,
) {
    /** Closes the dialog; the dialog state is left as it is. */
    fun dismiss() = dialog.dismiss()
}
