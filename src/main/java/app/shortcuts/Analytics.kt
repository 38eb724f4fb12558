package app.shortcuts

import android.os.Bundle

/** Logs the launcher's analytics events through the analytics connector; also the settings' [EventListener2]. */
class Analytics(private val connector: AnalyticsConnector) : EventListener2 {
    fun logEvent(name: String, params: Bundle? = null) = connector.logEvent("app", name, params)

    override fun onEvent(name: String, params: Bundle?) = logEvent(name, params)

    companion object {
        /** The form Java callers use for the default argument. */
        @JvmStatic
        fun logEvent(analytics: Analytics, name: String, params: Bundle?, mask: Int) =
            analytics.logEvent(name, params.takeIf { mask and 2 == 0 })
    }
}
