package app.shortcuts

/**
 * The [Gate] of the launcher's pro features under the names the onboarding and the weather use:
 * [getSettings] and [currentState] are its state, [subscribe] binds a [Listener].
 */
class EventHub : Gate() {
    /** The gate's state as the onboarding reads it. */
    class Settings(val enabled: Boolean) {
        /** [enabled] as the item menu reads it. */
        @JvmField
        val isEnabled = enabled

        val isActive: Boolean
            get() = enabled
    }

    fun getSettings() = Settings(current().enabled)

    fun currentState() = getSettings()

    /** A gate listener that refreshes its prompts when the gate changes. */
    interface Listener : Gate.Listener {
        fun refreshAllPrompts(request: RefreshRequest)

        override fun onGateChanged(gate: Gate) = refreshAllPrompts(RefreshRequest(gate))
    }

    companion object {
        /** [Gate.bindSettings] in the form Java callers use for the default argument. */
        @JvmStatic
        fun subscribe(hub: EventHub, listener: Listener, notifyNow: Boolean, mask: Int) =
            Gate.bindSettings(hub, listener, notifyNow, mask)
    }
}
