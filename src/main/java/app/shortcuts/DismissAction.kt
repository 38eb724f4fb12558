package app.shortcuts

import android.view.View
import kotlin.coroutines.Continuation

/** A dialog button's action that closes the dialog. The continuation is unused. */
class DismissAction(continuation: Continuation<Unit>?) : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) = scope.dismiss()
}
