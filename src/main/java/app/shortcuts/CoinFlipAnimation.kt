package app.shortcuts

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.annotation.ColorInt
import dralalio.launcher.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.random.Random

/**
 * An animation that simulates a coin flip.
 */
class CoinFlipAnimation(
    private val imageView: ImageView,
    @ColorInt private val tint: Int
) {
    /**
     * Starts the animation. This task will run forever, until it is cancelled by the outer
     * coroutine, so as to simulate an actual coin flip.
     */
    suspend fun flip(scope: CoroutineScope) {
        val tails = TintedDrawable(imageView.context, R.drawable.ic_coin_tails_24dp)
        tails.setTint(tint)
        val heads = TintedDrawable(imageView.context, R.drawable.ic_coin_heads_24dp)
        heads.setTint(tint)
        var drawables = Pair(tails, heads)
        // Picks at random which face shows first, so a flip may begin on either side.
        if (!Random.nextBoolean()) {
            drawables = Pair(heads, tails)
        }
        val (firstFace, secondFace) = drawables
        // Chosen once per flip and shared by every quarter turn; nextLong excludes its upper
        // bound, so this lies from 40 to 119 ms.
        val duration = 80L + Random.nextLong(-40L, 40L)
        while (scope.isActive) {
            // The face swaps at 90 degrees, where the coin is edge-on, so the change is hidden;
            // the next step turns in from -90 degrees showing the new face.
            rotate(0f, 90f, duration) {
                SwapImageResumeListener(it, imageView, firstFace)
            }
            rotate(-90f, 0f, duration) {
                ResumeOnEndListener(it)
            }
            rotate(0f, 90f, duration) {
                SwapImageResumeAltListener(it, imageView, secondFace)
            }
            rotate(-90f, 0f, duration) {
                ResumeOnEndAltListener(it)
            }
        }
    }

    /**
     * Performs the rotation described in the function as a suspending operation, allowing it to be
     * chained along with other rotations.
     */
    private suspend fun rotate(
        from: Float,
        to: Float,
        duration: Long,
        listenerFor: (CancellableContinuation<Unit>) -> Animator.AnimatorListener
    ) {
        // Suspends until the listener resumes the continuation at the end of the animation.
        return suspendCancellableCoroutine {
            val animator = ObjectAnimator.ofFloat(imageView, View.ROTATION_X, from, to)
            animator.interpolator = LinearInterpolator()
            animator.duration = duration
            animator.addListener(listenerFor(it))
            animator.start()

            // Cancelling the coroutine stops the running animator rather than letting it finish.
            it.invokeOnCancellation {
                animator.cancel()
            }
        }
    }
}
