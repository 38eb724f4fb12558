package app.shortcuts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation

/** Cancels a task that waits for an animation when the animation is cancelled. */
class AwaitCancelListener(private val continuation: CancellableContinuation<Unit>) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        continuation.cancel()
    }
}
