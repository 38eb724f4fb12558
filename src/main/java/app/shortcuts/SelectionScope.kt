package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/**
 * What an item menu works in: the app's coroutine scope, and the item repository under each name
 * the menu reads it by (the items, the apps in use, the lookup by id, the actions on a selection).
 */
class SelectionScope(host: FlagStore) : CoroutineScope by host {
    @JvmField
    val repository: ItemRepository = host.repository

    @JvmField
    val shortcutCache = repository

    @JvmField
    val registry = repository

    @JvmField
    val itemActions = repository
}
