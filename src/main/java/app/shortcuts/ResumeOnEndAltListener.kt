package app.shortcuts

import android.animation.Animator
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * A listener that resumes a paused animation task when the animation it listens to ends.
 */
class ResumeOnEndAltListener(private val continuation: CancellableContinuation<Unit>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // Also reached after cancel(), when the continuation is no longer active and is left
        // alone.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}
