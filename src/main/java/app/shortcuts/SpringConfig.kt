package app.shortcuts

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * A damped spring that moves a value to [finalPosition], one frame at a time: [AnimationHandler]
 * calls [doAnimationFrame] on each frame while it is in the handler's animations. Its update
 * listeners see each value; its end listeners are told once it rests.
 */
class SpringConfig @JvmOverloads constructor(@JvmField var finalPosition: Float = 0f) {
    /** A spring from [startValue] to [finalPosition]. */
    constructor(startValue: Float, finalPosition: Float) : this(finalPosition) {
        value = startValue
    }

    @JvmField
    var value = 0f
    @JvmField
    var velocity = 0f
    private var dampingRatio = 0.5f
    private var stiffness = 1500f
    private var lastFrameTime = 0L

    @JvmField
    val updateListeners = ArrayList<UpdateListener>()
    @JvmField
    val endListeners = ArrayList<EndListener>()
    @JvmField
    var running = false

    fun interface UpdateListener {
        fun onUpdate(spring: SpringConfig, value: Float, velocity: Float)
    }

    fun interface EndListener {
        fun onEnd(spring: SpringConfig, canceled: Boolean, value: Float, velocity: Float)
    }

    /** 1 damps critically, below 1 the spring bounces, above 1 it creeps. */
    fun setDampingRatio(dampingRatio: Float): SpringConfig {
        require(dampingRatio >= 0f) { "Damping ratio must be non-negative" }
        this.dampingRatio = dampingRatio
        return this
    }

    fun setStiffness(stiffness: Float): SpringConfig {
        require(stiffness > 0f) { "Spring stiffness constant must be positive." }
        this.stiffness = stiffness
        return this
    }

    /**
     * Moves the spring to the frame at [frameTime] (ms) and tells the listeners. The first frame
     * only records its time. Returns true once the spring rests at [finalPosition].
     */
    fun doAnimationFrame(frameTime: Long): Boolean {
        if (lastFrameTime == 0L) {
            lastFrameTime = frameTime
            return false
        }
        step((frameTime - lastFrameTime) / 1000.0)
        lastFrameTime = frameTime
        val done = abs(velocity) < MIN_VISIBLE_CHANGE * 62.5f && abs(value - finalPosition) < MIN_VISIBLE_CHANGE
        if (done) {
            value = finalPosition
            velocity = 0f
        }
        for (listener in updateListeners.toList()) listener.onUpdate(this, value, velocity)
        if (done) {
            running = false
            lastFrameTime = 0L
            for (listener in endListeners.toList()) listener.onEnd(this, false, value, velocity)
        }
        return done
    }

    /** The closed form of a damped harmonic oscillator, [t] seconds on. */
    private fun step(t: Double) {
        val x0 = (value - finalPosition).toDouble()
        val v0 = velocity.toDouble()
        val omega = sqrt(stiffness.toDouble())
        val zeta = dampingRatio.toDouble()
        val x: Double
        val v: Double
        when {
            zeta > 1 -> {
                val root = omega * sqrt(zeta * zeta - 1)
                val plus = -zeta * omega + root
                val minus = -zeta * omega - root
                val b = (minus * x0 - v0) / (minus - plus)
                val a = x0 - b
                x = a * exp(minus * t) + b * exp(plus * t)
                v = a * minus * exp(minus * t) + b * plus * exp(plus * t)
            }
            zeta == 1.0 -> {
                val b = v0 + omega * x0
                val decay = exp(-omega * t)
                x = (x0 + b * t) * decay
                v = b * decay - omega * x
            }
            else -> {
                val damped = omega * sqrt(1 - zeta * zeta)
                val sinC = (zeta * omega * x0 + v0) / damped
                val decay = exp(-zeta * omega * t)
                x = decay * (x0 * cos(damped * t) + sinC * sin(damped * t))
                v = -zeta * omega * x + decay * damped * (sinC * cos(damped * t) - x0 * sin(damped * t))
            }
        }
        value = (x + finalPosition).toFloat()
        velocity = v.toFloat()
    }

    private companion object {
        /** Closer than this, and slower than 62.5 times this per second, the spring rests. */
        const val MIN_VISIBLE_CHANGE = 0.01f
    }
}
