package app.shortcuts

import android.content.Context
import org.koin.core.context.GlobalContext
import kotlin.reflect.KProperty

/**
 * The launcher's screen state: the state shown now, and the activities that listen to it while
 * they are resumed.
 */
open class StateSource(@JvmField val owner: Context) {
    interface Listener {
        fun onStateChanged(state: Any?) {}
    }

    /** The listeners; BaseLauncherActivity is one while it is resumed. */
    val listeners: MutableSet<Listener> = LinkedHashSet()

    var state: Any? = null
        set(value) {
            field = value
            listeners.toList().forEach { it.onStateChanged(value) }
        }

    /** Whether the hide-apps offer still stands: until the user takes it, the home list shows the hidden apps too. */
    var hideAppsEnabled by OnboardingOffer(8L)

    /** The media section's source. */
    val music = MusicSource()
}

/**
 * An onboarding offer as a value: on while its prompt's [flag] is clear. Turning it off ends the
 * prompt, as its other prompts end, and the home list shows the change.
 */
class OnboardingOffer(private val flag: Long) {
    operator fun getValue(owner: Any, property: KProperty<*>) = GlobalContext.get().get<OnboardingManager>().state and flag == 0L

    operator fun setValue(owner: Any, property: KProperty<*>, value: Boolean) {
        GlobalContext.get().get<OnboardingManager>().setFlag(flag, !value)
        GlobalContext.get().get<ItemDatabase>().notifyChanged()
    }
}
