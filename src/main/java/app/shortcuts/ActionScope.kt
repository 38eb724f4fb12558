package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/** What a dialog button's action runs in: the dialog's builder and the app's coroutine scope. */
class ActionScope(@JvmField val builder: DialogBuilder, scope: CoroutineScope) : CoroutineScope by scope {
    /** Closes the dialog. */
    fun dismiss() = builder.close()
}
