package app.shortcuts

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * The app component: the app-wide services that activities, items and dialogs read, and the
 * app's coroutine scope. There is one, [LauncherComponent], made by Koin.
 */
abstract class FlagStore(
    scope: CoroutineScope,
    @JvmField val context: Context,
    @JvmField val preferences: SharedPreferences,
    @JvmField val settingsState: SettingsState,
    @JvmField val dialogScope: DialogScope,
    @JvmField val stateSource: StateSource,
    @JvmField val replyContainer: DialogNavigator,
) : CoroutineScope by scope {
    /** [settingsState] as the activities read it. */
    val settings: SettingsState
        get() = settingsState

    /** [settingsState] as the permission results read it. */
    val state: SettingsState
        get() = settingsState

    fun flags(): StateValue = settingsState.stateValue

    init {
        instance = this
    }

    companion object {
        /** The app's component, once Koin made it. */
        @JvmStatic
        lateinit var instance: FlagStore
    }
}
