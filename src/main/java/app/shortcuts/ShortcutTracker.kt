package app.shortcuts

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import org.koin.core.context.GlobalContext

/** Tracks the launcher's usage events; they go to the app's analytics. */
class ShortcutTracker(context: Context, preferences: SharedPreferences) {
    fun trackEvent(event: String, params: Bundle? = null) = GlobalContext.get().get<Analytics>().logEvent(event, params)

    companion object {
        /** The form Java callers use for the default argument. */
        @JvmStatic
        fun trackEvent(tracker: ShortcutTracker, event: String, params: Bundle?, mask: Int) =
            tracker.trackEvent(event, params.takeIf { mask and 2 == 0 })
    }
}
