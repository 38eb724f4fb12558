package app.shortcuts

import android.view.View
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

/** The Sesame sheet's enable button: the permission counts as seen and the bridge connects. */
class EnableAction(
    private val integration: SesameIntegration,
    @Suppress("UNUSED_PARAMETER") sheet: WeakReference<SettingsScreen>?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) {
        Prefs.putBoolean(integration.host.preferences, "dralalio.launcher.key.SESAME_PERMISSION_SEEN", true)
        integration.updateConnection()
        integration.requestPermissionPrompt()
    }
}
