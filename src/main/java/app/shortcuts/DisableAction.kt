package app.shortcuts

import android.view.View
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

/** The Sesame sheet's disable button: it turns the integration setting off. */
class DisableAction(
    private val integration: SesameIntegration,
    @Suppress("UNUSED_PARAMETER") sheet: WeakReference<SettingsScreen>?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) {
        integration.host.settings.state = Gate.State(false)
    }
}
