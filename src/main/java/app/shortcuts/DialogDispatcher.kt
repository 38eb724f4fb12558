package app.shortcuts

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/** Shows the items' dialogs through the program's dialog scope and waits for their answer. */
class DialogDispatcher(private val scope: DialogScope) {
    /** Shows the dialog [block] builds; POSITIVE when its positive button closed it, else NEGATIVE. */
    suspend fun showConfirmation(block: (LauncherDialog.Builder) -> Unit): DialogResults = suspendCancellableCoroutine { continuation ->
        var shown: DialogBuilder? = null
        scope.showDialog(onDismiss = {
            val result = if (shown?.pressed == android.R.id.button1) DialogResults.POSITIVE else DialogResults.NEGATIVE
            if (continuation.isActive) continuation.resume(result)
        }) {
            shown = this
            block(this as LauncherDialog.Builder)
        }
    }
}
