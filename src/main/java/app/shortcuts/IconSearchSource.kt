package app.shortcuts

import android.content.pm.LauncherApps
import android.graphics.drawable.Drawable
import android.util.SparseArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds icons for a custom icon: the launcher activities whose labels hold the query, with their
 * icons of [pack] when one is set. It loads each found icon off the main thread once and keeps it
 * in [icons].
 */
class IconSearchSource(screen: FlagStore) : ExecutionContext(screen, Lifecycle.CUSTOM_ICON_SEARCH) {
    @JvmField
    val icons = SparseArray<Drawable>()

    @JvmField
    var results: List<IconItem> = emptyList()

    /** The icon pack whose icons are searched: only the apps it has an icon for, with that icon. */
    @JvmField
    var pack: IconPackResources? = null

    private var listener: IconListener? = null

    fun setListener(listener: IconListener) {
        this.listener = listener
    }

    /** Searches the apps' icons for [query]; the listener hears of the new results. */
    fun search(query: String) {
        val launcherApps = screen.context.getSystemService(LauncherApps::class.java)!!
        results = launcherApps.profiles.flatMap { launcherApps.getActivityList(null, it) }
            .map { IconItem(it, it.label.toString()) }
            .filter { it.label.contains(query, ignoreCase = true) && pack?.has(it.component) != false }
            .sortedBy { it.label }
        icons.clear()
        listener?.onIconsChanged()
    }

    suspend fun loadIcon(index: Int): Drawable? {
        icons.get(index)?.let { return it }
        val item = results.getOrNull(index) ?: return null
        return withContext(Dispatchers.IO) { pack?.icon(item.component) ?: item.info.getIcon(0) }.also { icons.put(index, it) }
    }
}
