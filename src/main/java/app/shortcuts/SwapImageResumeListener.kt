package app.shortcuts

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.widget.ImageView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * A listener that will swap the drawable of the given [ImageView] when an animation completes, then
 * resume a paused animation task.
 */
class SwapImageResumeListener(
    private val continuation: CancellableContinuation<Unit>,
    private val imageView: ImageView,
    private val drawable: Drawable
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // Android also calls this after cancel(), so the drawable can be swapped on a cancelled
        // flip.
        imageView.setImageDrawable(drawable)
        // Skips resuming a continuation that was already cancelled.
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}
