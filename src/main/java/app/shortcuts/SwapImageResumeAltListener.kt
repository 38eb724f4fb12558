package app.shortcuts

import android.animation.Animator
import android.graphics.drawable.Drawable
import android.widget.ImageView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Swaps the drawable of [imageView] for [drawable] when an animation ends, then resumes [task]; the
 * coin flip turns to its second face with it, as it turns to the first with [SwapImageResumeListener].
 */
class SwapImageResumeAltListener(
    private val task: CancellableContinuation<Unit>,
    private val imageView: ImageView,
    private val drawable: Drawable
) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {}
    override fun onAnimationEnd(animation: Animator?) {
        // Also runs after cancel(), so the drawable may still be swapped on a cancelled flip.
        imageView.setImageDrawable(drawable)
        // A cancelled continuation is not active and is left alone.
        if (task.isActive) {
            task.resume(Unit)
        }
    }

    override fun onAnimationCancel(animation: Animator?) {}
    override fun onAnimationStart(animation: Animator?) {}
}
