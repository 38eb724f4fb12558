package app.shortcuts

import android.content.pm.LauncherApps
import android.graphics.drawable.Drawable
import android.util.SparseArray
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Finds icons for a custom icon: the launcher activities whose labels hold the query. It loads
 * each found icon off the main thread once and keeps it in [draftStore].
 */
class IconSearchSource(screen: FlagStore) : ExecutionContext(screen, Lifecycle.CUSTOM_ICON_SEARCH) {
    @JvmField
    val draftStore = SparseArray<Drawable>()

    @JvmField
    var results: List<IconItem> = emptyList()

    private var listener: IconListener? = null

    fun setListener(listener: IconListener) {
        this.listener = listener
    }

    /** Searches the apps' icons for [query]; the listener hears of the new results. */
    fun search(query: String) {
        val launcherApps = screen.context.getSystemService(LauncherApps::class.java)!!
        results = launcherApps.profiles.flatMap { launcherApps.getActivityList(null, it) }
            .map { IconItem(it, it.label.toString()) }
            .filter { it.label.contains(query, ignoreCase = true) }
            .sortedBy { it.label }
        draftStore.clear()
        listener?.onIconsChanged()
    }

    suspend fun loadIcon(index: Int): Drawable? {
        draftStore.get(index)?.let { return it }
        val item = results.getOrNull(index) ?: return null
        return withContext(Dispatchers.IO) { item.info.getIcon(0) }.also { draftStore.put(index, it) }
    }
}
