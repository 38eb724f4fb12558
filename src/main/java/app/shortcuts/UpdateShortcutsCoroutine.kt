/*
 * Pins or unpins one shortcut, or updates its stored record. For kind code 0, when pinning is
 * supported and the component has a user, it reads the package's pinned ids on the IO dispatcher.
 * It then adds or removes the item's id and submits the whole list. Other kind codes skip pinning
 * and pass an UpdateRecordFunction to the launcher store.
 */
package app.shortcuts

import android.content.pm.LauncherApps
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updateShortcuts(item: ShortcutRecord, pin: Boolean, host: ContextHost) {
    // Kind code 0 edits the pinned set; any other code only updates the stored record.
    if (item.kindCode == 0) {
        if (FeatureFlags.pinSupported) {
            withContext(Dispatchers.IO) {
                val component = item.component
                val packageName = component.packageName
                val user = component.user
                if (user != null) {
                    // The current pins are kept in the list, so pinning c with a and b pinned
                    // sends a, b, c.
                    val shortcuts = mutableListOf<String>()
                    for (shortcut in host.shortcutHelper.queryShortcuts(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED, packageName, user)) {
                        shortcuts.add(shortcut.id)
                    }
                    if (pin) {
                        // The id is added without a duplicate check.
                        shortcuts.add(item.id)
                    } else {
                        // remove drops only the first match, and leaves the list unchanged if the
                        // id is absent.
                        shortcuts.remove(item.id)
                    }
                    try {
                        host.shortcutHelper.manager.pinShortcuts(packageName, shortcuts, user)
                    } catch (e: SecurityException) {
                        ErrorReporter.report(e)
                        host.showRefused()
                    } catch (e: IllegalStateException) {
                        ErrorReporter.report(e)
                        host.showRefused()
                    } catch (e: IllegalArgumentException) {
                        // This exception is only reported; showRefused is not called.
                        ErrorReporter.report(e)
                    }
                }
            }
        }
    } else {
        // Non-zero codes must come with pin false, else IllegalArgumentException.
        require(!pin)
        host.launcherStore.observe(UpdateRecordFunction(item))
    }
}
