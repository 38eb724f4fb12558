package app.shortcuts

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The cacheable items whose icons are cached, held weakly. */
class IconRegistry {
    val items = CopyOnWriteArrayList<WeakReference<LauncherItem>>()

    /** Drops every cached icon, so each item loads its icon again. */
    fun clear() {
        for (item in items) item.get()?.icon = null
        items.clear()
    }
}
