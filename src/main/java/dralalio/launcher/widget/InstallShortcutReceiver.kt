package dralalio.launcher.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.shortcuts.ContextHost
import app.shortcuts.FlagStore
import app.shortcuts.IntentDispatch
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/** Receives the shortcuts apps ask the launcher to add, and hands each to an IntentDispatch. */
class InstallShortcutReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pending = goAsync()
        FlagStore.instance.launch {
            try {
                IntentDispatch(GlobalContext.get().get<ContextHost>(), intent).deliver()
            } finally {
                pending.finish()
            }
        }
    }
}
