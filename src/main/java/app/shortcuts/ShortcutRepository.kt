package app.shortcuts

import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.UserHandle
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.launch

/**
 * The apps' deep shortcuts: the ones the launcher keeps, and the sync with LauncherApps, whose
 * changes reach the store while the home screen syncs.
 */
class ShortcutRepository(context: Context, private val store: ItemDatabase, private val scope: FlagStore) {
    val manager: LauncherApps = context.getSystemService(LauncherApps::class.java)!!
    private var callback: LauncherApps.Callback? = null

    /** A package's changed shortcuts. */
    class ShortcutRequest(val name: String, val shortcuts: List<ShortcutInfo>)

    /** The kept shortcuts of [packageName] whose ShortcutQuery match bits meet [flags] (2: pinned). */
    fun queryShortcuts(flags: Int, packageName: String, user: UserHandle) = store.shortcuts(packageName, user).filter { it.flags and flags != 0 }

    /** Keeps [shortcuts] as the shortcuts of package [name] (of their user; none: this user's are dropped). */
    fun getItems(name: String, shortcuts: List<ShortcutInfo>) =
        store.replaceShortcuts(name, shortcuts.firstOrNull()?.userHandle ?: android.os.Process.myUserHandle(), shortcuts)

    /** Starts (when [enabled]) or stops hearing of shortcut and package changes for [activity]. */
    fun syncWithActivity(activity: HomeActivity, enabled: Boolean) {
        callback?.let { manager.unregisterCallback(it) }
        callback = if (!enabled) null else object : LauncherApps.Callback() {
            override fun onShortcutsChanged(packageName: String, shortcuts: MutableList<ShortcutInfo>, user: UserHandle) {
                scope.launch { homeShortcutSync(true, ShortcutRequest(packageName, shortcuts), this@ShortcutRepository, activity) }
            }

            override fun onPackageRemoved(packageName: String, user: UserHandle) = store.replaceShortcuts(packageName, user, emptyList())

            override fun onPackageAdded(packageName: String, user: UserHandle) = store.notifyChanged()

            override fun onPackageChanged(packageName: String, user: UserHandle) = store.notifyChanged()

            override fun onPackagesAvailable(packageNames: Array<out String>, user: UserHandle, replacing: Boolean) = store.notifyChanged()

            override fun onPackagesUnavailable(packageNames: Array<out String>, user: UserHandle, replacing: Boolean) = store.notifyChanged()
        }.also { manager.registerCallback(it) }
    }
}
