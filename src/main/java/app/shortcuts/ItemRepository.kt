package app.shortcuts

import kotlinx.coroutines.launch
import org.koin.core.component.get

/**
 * The items that item menus offer and act on: the store's apps and kept shortcuts, with the apps in
 * use; and the Sesame integration, which adds its row to the menus.
 */
class ItemRepository(@JvmField val store: ItemDatabase, @JvmField val sesame: SesameIntegration) : KoinComponent {
    /** The apps, then the kept shortcuts; the deep shortcuts of the apps' own activities only [withDeepShortcuts]. */
    fun all(withDeepShortcuts: Boolean = true): List<LauncherItem> = store.apps(store).let { apps ->
        val components = apps.mapTo(HashSet()) { it.component }
        apps + store.getResults().filter { withDeepShortcuts || it.isIntentShortcut() || it.component !in components }
    }

    /** The row ids of the apps in use, the most used first. */
    fun usedAppIds(): List<Int> = store.usedAppIds()

    /** The app of row [id] (a hidden one too [withHidden]); null when there is none. */
    fun findApp(id: Int, withHidden: Boolean) = store.findOne(ItemKey(id, ItemKey.APP), withHidden) as? AppLauncherItem

    /**
     * Pins the [selection] made in the menu of [item]: apps get the pinned flag, deep shortcuts are
     * pinned through LauncherApps, or unpinned when they were pinned.
     */
    fun pinSelection(@Suppress("UNUSED_PARAMETER") item: LauncherItem, selection: List<LauncherItem>) {
        for (selected in selection) when (selected) {
            is AppLauncherItem -> setPinned(selected, true)
            is ShortcutRecord -> FlagStore.instance.launch {
                if (selected.isPinned) get<ContextHost>().pinShortcut(selected, true) else PinShortcutAction(get(), selected)(this)
            }
        }
    }

    fun setPinned(app: AppLauncherItem, pinned: Boolean) =
        store.setAppFlags(app.key, if (pinned) app.flags or AppLauncherItem.PINNED else app.flags and AppLauncherItem.PINNED.inv())

    companion object {
        /** The kept deep shortcuts of [app]: hidden ones [withHidden], pinned ones [withPinned] (mask: the caller's form). */
        @JvmStatic
        fun loadShortcuts(repository: ItemRepository, app: AppLauncherItem, withHidden: Boolean, withPinned: Boolean, mask: Int) =
            repository.store.shortcuts(app.component.packageName, app.component.user!!)
                .filter { (withHidden || !it.isHidden()) && (withPinned || !it.isPinned) }
    }
}
