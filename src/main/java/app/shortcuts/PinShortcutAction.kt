/*
 * Returns a suspend coroutine block that calls host.pinShortcut with the item and false.
 */
package app.shortcuts

import kotlinx.coroutines.CoroutineScope

internal fun PinShortcutAction(host: ContextHost, item: LauncherItem): suspend CoroutineScope.() -> Any? = {
    host.pinShortcut(item, false)
}
