package app.shortcuts

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import timber.log.Timber

/** Tracks the launcher's usage events; they go to the debug log. */
class ShortcutTracker(context: Context, preferences: SharedPreferences) {
    fun trackEvent(event: String, params: Bundle? = null) {
        Timber.d("event %s %s", event, params)
    }

    companion object {
        /** The form Java callers use for the default argument. */
        @JvmStatic
        fun trackEvent(tracker: ShortcutTracker, event: String, params: Bundle?, mask: Int) =
            tracker.trackEvent(event, params.takeIf { mask and 2 == 0 })
    }
}
