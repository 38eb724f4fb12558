package app.shortcuts

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes a task that waits for a spring to come to rest. */
class SpringEndListener(private val continuation: Continuation<Unit>) : SpringConfig.EndListener {
    override fun onEnd(spring: SpringConfig, canceled: Boolean, value: Float, velocity: Float) {
        continuation.resume(Unit)
    }
}
