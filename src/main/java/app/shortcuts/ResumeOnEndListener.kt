package app.shortcuts

import android.animation.Animator
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * A listener that will resume a paused animation task when the listening animation is finished.
 */
class ResumeOnEndListener(private val continuation: CancellableContinuation<Unit>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // Android also calls onAnimationEnd after cancel(); then the continuation is cancelled and
        // is not resumed.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}
