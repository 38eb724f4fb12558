package app.shortcuts

import kotlinx.coroutines.launch
import java.util.function.Consumer
import java.util.function.Supplier

/** What the launching and shortcut jobs reach the program through. */
class ContextHost(
    val router: IntentRouter,
    val launcherStore: LauncherStore,
    val shortcutHelper: ShortcutRepository,
    private val scope: FlagStore,
) {
    /** Where dispatched results go: a deep shortcut is pinned, any other is kept as a record. */
    val resultSink: Supplier<Consumer<ShortcutRecord>> = Supplier {
        Consumer { result -> scope.launch { updateShortcuts(result, result.kindCode == 0, this@ContextHost) } }
    }

    /** Pins the deep shortcut [item], or with [unpin] unpins it. */
    suspend fun pinShortcut(item: LauncherItem, unpin: Boolean) = updateShortcuts(item as ShortcutRecord, !unpin, this)

    /** Shows that LauncherApps refused a deep shortcut, as it does while the launcher is not the default home app. */
    fun showRefused() {
        scope.launch { scope.dialogScope.showDialog(block = ShowErrorDialog) }
    }
}
