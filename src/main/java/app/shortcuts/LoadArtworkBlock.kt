package app.shortcuts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Loads the large icon of a now playing row's notification off the main thread, as the row's artwork. */
class LoadArtworkBlock(
    private val item: NowPlayingItem,
    private val holder: NowPlayingHolder,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val artwork = withContext(Dispatchers.IO) { item.settings.notification.getLargeIcon()?.loadDrawable(item.context) } ?: return
        item.artwork = artwork
        holder.setArtwork(artwork, true)
    }
}
