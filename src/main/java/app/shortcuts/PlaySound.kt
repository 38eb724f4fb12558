package app.shortcuts

import android.content.res.Resources
import android.media.MediaPlayer
import androidx.annotation.RawRes
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Plays the raw sound [resId] on [player] and returns once it has played through. Cancelling
 * stops it; the player is reset before each sound, so it can play the next one.
 */
suspend fun playSound(player: MediaPlayer, resources: Resources, @RawRes resId: Int) {
    player.reset()
    resources.openRawResourceFd(resId).use {
        player.setDataSource(it.fileDescriptor, it.startOffset, it.length)
    }
    player.prepare()
    suspendCancellableCoroutine<Unit> { continuation ->
        player.setOnCompletionListener { if (continuation.isActive) continuation.resume(Unit) }
        continuation.invokeOnCancellation { player.reset() }
        player.start()
    }
}
