package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/**
 * What an item menu works in: the app's coroutine scope, and the item repository.
 */
class SelectionScope(host: FlagStore) : CoroutineScope by host {
    @JvmField
    val repository: ItemRepository = host.repository
}
