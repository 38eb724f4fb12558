package dralalio.launcher.widget

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.shortcuts.FlagStore
import app.shortcuts.ItemDatabase
import app.shortcuts.WidgetStateRestorer
import org.koin.core.context.GlobalContext

/**
 * Receives the app widget ids that Android gave the launcher's widgets anew after a backup was
 * restored, and rewrites the home screen's widgets with them.
 */
class AppWidgetsRestoredReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != AppWidgetManager.ACTION_APPWIDGET_HOST_RESTORED) return
        val oldIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS) ?: return
        val newIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS) ?: return
        val store = GlobalContext.get().get<ItemDatabase>()
        store.edit(WidgetStateRestorer(oldIds, newIds, FlagStore.instance, this, store.widgets()))
    }
}
