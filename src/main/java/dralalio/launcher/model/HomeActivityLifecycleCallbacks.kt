/*
 * Filters the Application's activity callbacks down to HomeActivity and forwards only its resume
 * and pause to the listeners; other activities and all other callbacks do nothing.
 */
package dralalio.launcher.model

import android.app.Activity
import android.app.Application
import android.os.Bundle
import dralalio.launcher.ui.HomeActivity

/**
 * Tells its listeners when the home screen resumes and pauses. LauncherApplication registers it.
 */
class HomeActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    @JvmField
    val listeners: MutableList<Listener> = ArrayList()

    interface Listener {
        fun onResume()
        fun onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        // Iterating over a copy lets a listener add or remove listeners during the call without a
        // ConcurrentModificationException.
        if (activity is HomeActivity) listeners.toList().forEach { it.onResume() }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is HomeActivity) listeners.toList().forEach { it.onPause() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
