package app.shortcuts

import android.animation.Animator
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * An alternative [ResumeOnEndListener].
 */
class ResumeOnEndAltListener(private val task: CancellableContinuation<Unit>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // Also reached after cancel(), when the continuation is no longer active and is left
        // alone.
        if (task.isActive) {
            task.resume(Unit)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}
