package app.shortcuts

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Turns the intents apps send the launcher into shortcut results. */
class IntentRouter(private val parent: ParentContainer) {
    /** An intent shortcut for an INSTALL_SHORTCUT request, null for any other intent or one without a target. */
    suspend fun dispatch(request: IntentRequest): ShortcutRecord? =
        if (request.async) withContext(Dispatchers.Default) { route(request.intent) } else route(request.intent)

    @Suppress("DEPRECATION")
    private fun route(intent: Intent): ShortcutRecord? {
        if (intent.action != ACTION_INSTALL_SHORTCUT) return null
        val target = intent.getParcelableExtra<Intent>(Intent.EXTRA_SHORTCUT_INTENT) ?: return null
        val packageName = target.component?.packageName ?: target.`package` ?: return null
        val label = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME) ?: packageName
        val component = ComponentKey(packageName, target.component?.className ?: "", android.os.Process.myUserHandle())
        return ShortcutRecord(parent, component, ItemKey(0, ItemKey.SHORTCUT), label, target.toUri(0), ActionKind.INSTALLED.code, target)
    }

    companion object {
        const val ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT"
    }
}
