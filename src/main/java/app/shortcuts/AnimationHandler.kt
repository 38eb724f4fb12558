package app.shortcuts

import android.view.Choreographer

/**
 * Runs springs on the frames of its thread: one per thread, in [threadLocal]. A spring starts by
 * joining [dispatcher]'s animations and posting [frameCallback]; each frame moves every spring,
 * drops those at rest and posts the callback again while any is left.
 */
class AnimationHandler {
    @JvmField
    val choreographer: Choreographer = Choreographer.getInstance()
    @JvmField
    val dispatcher = Dispatcher()
    private var lastFrameTime = -1L

    @JvmField
    val frameCallback: Choreographer.FrameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // A callback posted twice runs twice in one frame: the second run is skipped.
            if (frameTimeNanos == lastFrameTime) return
            lastFrameTime = frameTimeNanos
            for (spring in dispatcher.animations.toList()) {
                if (spring.doAnimationFrame(frameTimeNanos / 1_000_000)) dispatcher.animations.remove(spring)
            }
            if (dispatcher.animations.isNotEmpty()) choreographer.postFrameCallback(this)
        }
    }

    class Dispatcher {
        @JvmField
        val animations = ArrayList<SpringConfig>()
    }

    companion object {
        @JvmField
        val threadLocal = ThreadLocal<AnimationHandler>()
    }
}
