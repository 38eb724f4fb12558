package app.shortcuts

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Holds the dialog builder under the name LauncherItem uses; the dialog manager makes this one. */
object LauncherDialog {
    class Builder(context: Context, scope: CoroutineScope, onClose: () -> Unit) : AppDialog.DialogBuilder(context, scope, onClose)
}
