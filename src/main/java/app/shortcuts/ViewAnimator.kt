/*
 * Each animateTo adds a listener pair that removes itself at the spring's end, restarts the spring
 * from startValue at rest toward the new target, and registers it with this thread's
 * AnimationHandler unless it is running.
 */
package app.shortcuts

import android.view.View

/** Springs one [property] of [view] from [startValue] to a value with [spring], on the frames of the main thread. */
class ViewAnimator(private val view: View, private val property: ViewAnimation.Property) {
    @JvmField
    var spring: SpringConfig? = null

    @JvmField
    var startValue = 0f

    fun animateTo(value: Float) {
        // spring must be set first; null throws NullPointerException.
        val spring = spring!!
        val update = SpringConfig.UpdateListener { _, current, _ -> set(current) }
        spring.updateListeners += update
        spring.endListeners += object : SpringConfig.EndListener {
            override fun onEnd(spring: SpringConfig, canceled: Boolean, value: Float, velocity: Float) {
                spring.updateListeners -= update
                spring.endListeners -= this
            }
        }
        spring.value = startValue
        spring.velocity = 0f
        spring.finalPosition = value
        set(startValue)
        // A running spring is already in the handler's animations, so it only takes the new start
        // and target.
        if (spring.running) return
        spring.running = true
        val handler = AnimationHandler.threadLocal.get() ?: AnimationHandler().also { AnimationHandler.threadLocal.set(it) }
        handler.dispatcher.animations += spring
        handler.choreographer.postFrameCallback(handler.frameCallback)
    }

    /**
     * Only translationX, scaleX and scaleY are handled; another property throws from the set in
     * animateTo.
     */
    private fun set(value: Float) = when (property) {
        ViewAnimation.TRANSLATION_X -> view.translationX = value
        ViewAnimation.SCALE_X -> view.scaleX = value
        ViewAnimation.SCALE_Y -> view.scaleY = value
        else -> throw IllegalArgumentException("Unknown ViewProperty: $property")
    }
}
