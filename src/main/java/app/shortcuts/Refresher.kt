package app.shortcuts

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Brings the app of [menu] to the pinned state that its link row was left in. */
class Refresher(
    private val menu: ShortcutMenuItem,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = menu.item as? AppLauncherItem ?: return
        FlagStore.instance.repository.setPinned(app, menu.checked)
    }
}
