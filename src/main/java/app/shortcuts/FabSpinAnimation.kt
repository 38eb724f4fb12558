/*
 * Plays a spin-and-flip effect on a floating action button, combining sounds, vibration and a
 * spring-driven rotation. spin starts the start sound, a coin flip and a short pulse as child jobs
 * in the caller's scope. It then registers a spring with the thread's AnimationHandler and
 * suspends until a SpringEndListener holding its continuation resumes it. After that it stops the
 * start jobs, plays the end sound and vibration pattern, eases rotationX back to zero, waits, and
 * flips the button edge-on to swap in the face drawable and back. One MediaPlayer serves both
 * sounds and is released in a finally block.
 */
package app.shortcuts

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import dralalio.launcher.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds the button, the tint for the coin flip, the spring's start and end rotations, the
 * vibrator, and the drawable shown once the final flip passes edge-on.
 */
class FabSpinAnimation(
    private val fab: FloatingActionButton,
    private val tint: Int,
    private val startRotation: Float,
    private val endRotation: Float,
    private val vibrator: VibratorHelper,
    private val face: Drawable,
) {

    /**
     * Child jobs go into the given scope, not into spin's own coroutine, so they run alongside the
     * suspended spin and are cancelled here only by explicit cancel calls.
     */
    suspend fun spin(scope: CoroutineScope) {
        // One player serves both the start and end sounds. It is released when spin ends, also
        // when it is cancelled.
        val player = MediaPlayer()
        try {
            // 1) Start sound while the spring runs
            val startSoundJob = scope.launch {
                playSoundAndWait(player)
            }

            // 2) Flip animation while the spring runs
            val flipJob = scope.launch { CoinFlipAnimation(fab, tint).flip(this) }

            // 3) Single short pulse
            scope.launch(Dispatchers.Main) {
                vibrateOnce(vibrator)
            }

            val spring = SpringConfig(startRotation, endRotation)

            // Safely add listener if it doesn't exist
            val updateListener = FabUpdateListener(fab)
            if (!spring.updateListeners.contains(updateListener)) {
                spring.updateListeners.add(updateListener)
            }

            // Start the spring unless it is already running
            if (!spring.running) {
                spring.running = true
                // The AnimationHandler is kept per thread: it is created on first use and stored,
                // so later calls on the same thread reuse it.
                val local = AnimationHandler.threadLocal
                val handler = local.get() ?: AnimationHandler().also {
                    local.set(it)
                }
                // Posting the frame callback and adding the spring to the dispatcher's animations
                // are both needed for the handler to step the spring on each frame.
                handler.choreographer.postFrameCallback(
                    handler.frameCallback
                )
                val dispatcher = handler.dispatcher
                if (!dispatcher.animations.contains(spring)) {
                    dispatcher.animations.add(spring)
                }
            }

            // Wait until the spring has ended
            suspendCoroutine<Unit> { continuation ->
                val endListener = SpringEndListener(continuation)
                // suspendCoroutine does not react to cancellation, so this wait ends only when the
                // continuation is resumed.
                if (!spring.endListeners.contains(endListener)) {
                    spring.endListeners.add(endListener)
                }
            }

            // Stopping the start sound before the end sound begins leaves the shared player free
            // for the end sound.
            flipJob.cancel()
            startSoundJob.cancel()

            // End sound and vibration pattern
            val endSoundJob = scope.launch {
                playEndSound(player, fab)
            }
            scope.launch(Dispatchers.Main) {
                vibratePattern(vibrator)
            }

            // resetRotation takes about 50 ms, and the delay adds 800 ms before the flips begin.
            resetRotation()
            delay(800)

            // Flip animations
            flipFrontToBack()
            // The first flip turns 0 to 90 degrees and swaps the image while the button is
            // edge-on. This one starts at -90, so the turn continues in the same direction back to
            // 0. The two flips take 80 ms each.
            flipBackToFront()

            // Release player once the end sound has finished
            endSoundJob.join()
        } finally {
            // finally runs on normal return, on an exception and on cancellation, so the player is
            // released on each of these paths.
            player.release()
        }
    }

    private suspend fun playSoundAndWait(player: MediaPlayer) {
        playSound(player, fab.resources, R.raw.cf_start)
    }


    private suspend fun flipFrontToBack() {
        val animator = ObjectAnimator.ofFloat(
            fab,
            View.ROTATION_X,
            0f,
            90f
        )
        animator.interpolator = LinearInterpolator()
        animator.duration = 80
        // ImageSwapListener resumes the wait when the animator ends. Cancelling the coroutine
        // cancels the animator.
        suspendCancellableCoroutine<Unit> { continuation ->
            animator.addListener(
                ImageSwapListener(
                    continuation,
                    fab,
                    face
                )
            )
            animator.start()
            continuation.invokeOnCancellation { animator.cancel() }
        }
    }

    private suspend fun flipBackToFront() {
        val animator = ObjectAnimator.ofFloat(
            fab,
            View.ROTATION_X,
            -90f,
            0f
        )
        animator.interpolator = LinearInterpolator()
        animator.duration = 80
        suspendCancellableCoroutine<Unit> { continuation ->
            animator.addListener(
                CompletionListener(
                    continuation
                )
            )
            animator.start()
            continuation.invokeOnCancellation { animator.cancel() }
        }
    }

    private suspend fun resetRotation() {
        // With a single value, the animator runs from the button's current rotationX to 0.
        val animator = ObjectAnimator.ofFloat(
            fab,
            View.ROTATION_X,
            0f
        )
        animator.interpolator = DecelerateInterpolator()
        animator.duration = 50
        animator.start()
        // Throws IllegalStateException if the animator did not start.
        check(animator.isStarted)
        // Only suspend while the animator is still running
        if (animator.isRunning) {
            suspendCancellableCoroutine<Unit> { continuation ->
                animator.addListener(ResumeOnEndListener(continuation))
                animator.addListener(AwaitCancelListener(continuation))
                continuation.invokeOnCancellation { animator.cancel() }
            }
        }
    }

    /**
     * The isActive guard skips resuming once the continuation is cancelled or already resumed, so
     * the continuation is resumed at most once.
     */
    private class CompletionListener(private val continuation: CancellableContinuation<Unit>) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            if (continuation.isActive) continuation.resume(Unit)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    private class ImageSwapListener(
        private val continuation: CancellableContinuation<Unit>,
        private val fab: FloatingActionButton,
        private val face: Drawable,
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            // Android's animator also calls onAnimationEnd after a cancel, so the face is swapped
            // even when the flip is cancelled. Only the resume is skipped in that case.
            fab.setImageDrawable(face)
            if (continuation.isActive) continuation.resume(Unit)
        }

        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    private suspend fun playEndSound(
        player: MediaPlayer,
        fab: FloatingActionButton
    ) {
        playSound(player, fab.resources, R.raw.cf_end)
    }

    // --- Vibration helpers ---
    private suspend fun vibrateOnce(helper: VibratorHelper) {
        helper.vibrate(
            longArrayOf(8),
            intArrayOf(48)
        )
    }

    private suspend fun vibratePattern(helper: VibratorHelper) {
        helper.vibrate(
            longArrayOf(0, 12, 100, 8),
            intArrayOf(0, 64, 0, 32)
        )
    }


}
