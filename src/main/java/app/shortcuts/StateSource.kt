package app.shortcuts

import android.content.Context

/**
 * The launcher's screen state: the state shown now, and the activities that listen to it while
 * they are resumed.
 */
open class StateSource(@JvmField val owner: Context) {
    interface Listener {
        fun onStateChanged(state: Any?) {}
    }

    /** The listeners; BaseLauncherActivity is one while it is resumed. */
    val clearAllView: MutableSet<Listener> = LinkedHashSet()

    var state: Any? = null
        set(value) {
            field = value
            clearAllView.toList().forEach { it.onStateChanged(value) }
        }

    var hideAppsEnabled = false

    /** The media section's source. */
    val stateSource = MusicSource()
}
