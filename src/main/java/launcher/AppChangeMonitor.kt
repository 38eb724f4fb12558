/*
 * Registers itself with LauncherApps as soon as it is constructed and turns the package callbacks
 * into listener calls: an added or changed package becomes onAppChanged with updated true and a
 * removed one with false, keyed by an AppKey of package and user, while batch availability changes
 * pass as one AppRegistry.Change carrying the whole package list.
 */
package launcher

import android.content.Context
import android.content.pm.LauncherApps
import android.os.UserHandle
import java.util.concurrent.CopyOnWriteArrayList

/** Tells its [listeners] when an app is added, changed or removed, as LauncherApps reports it. */
class AppChangeMonitor(context: Context) : LauncherApps.Callback() {
    interface Listener {
        /** The [app] was added or changed ([updated]) or removed. */
        fun onAppChanged(app: AppKey, updated: Boolean)

        fun onRegistryChanged(change: AppRegistry.Change)
    }

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a callback is iterating.
     */
    @JvmField val listeners = CopyOnWriteArrayList<Listener>()

    init {
        context.getSystemService(LauncherApps::class.java).registerCallback(this)
    }

    override fun onPackageAdded(packageName: String, user: UserHandle) = changed(packageName, user, true)

    override fun onPackageChanged(packageName: String, user: UserHandle) = changed(packageName, user, true)

    override fun onPackageRemoved(packageName: String, user: UserHandle) = changed(packageName, user, false)

    /**
     * The replacing flag is dropped; listeners learn only the packages, the user and whether they
     * became available.
     */
    override fun onPackagesAvailable(packageNames: Array<String>, user: UserHandle, replacing: Boolean) =
        listeners.forEach { it.onRegistryChanged(AppRegistry.Change(packageNames.toList(), user, true)) }

    override fun onPackagesUnavailable(packageNames: Array<String>, user: UserHandle, replacing: Boolean) =
        listeners.forEach { it.onRegistryChanged(AppRegistry.Change(packageNames.toList(), user, false)) }

    private fun changed(packageName: String, user: UserHandle, updated: Boolean) =
        listeners.forEach { it.onAppChanged(AppKey(packageName, user), updated) }
}
