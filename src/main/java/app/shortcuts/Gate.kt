package app.shortcuts

import java.util.concurrent.CopyOnWriteArrayList

/** A switch that a setting or feature is gated on; its listeners hear of each change. */
open class Gate(state: State = State(false)) {
    class State(@JvmField val enabled: Boolean) {
        /** The Sesame settings read the same switch under this name. */
        @JvmField
        val integrationEnabled = enabled
    }

    interface Listener {
        fun onGateChanged(gate: Gate) {}
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    /** The timed items that wait on this gate. */
    @JvmField
    val replyContainer = ReplyContainer()

    var state: State = state
        set(value) {
            field = value
            listeners.forEach { it.onGateChanged(this) }
        }

    fun current(): State = state

    /** Adds [listener]; with [notifyNow] it hears the current state at once. */
    fun bindSettings(listener: Listener, notifyNow: Boolean = false) {
        listeners += listener
        if (notifyNow) listener.onGateChanged(this)
    }

    companion object {
        /** The form Java callers use for the default argument. */
        @JvmStatic
        fun bindSettings(gate: Gate, listener: Listener, notifyNow: Boolean, mask: Int) =
            gate.bindSettings(listener, notifyNow && mask and 2 == 0)
    }
}
