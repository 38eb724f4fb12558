package app.shortcuts

import android.app.Activity
import android.content.Intent
import dralalio.launcher.model.HomeActivityLifecycleCallbacks

/**
 * The app-wide settings state: listeners for activity and permission results, the state whose
 * changes restart the launcher's activities, and the home screen's lifecycle callbacks.
 */
class SettingsState {
    /** Told of every activity result, the last added first, so a listener may remove itself. */
    val activityResultListeners: MutableList<ActivityResultListener> = ArrayList()

    /** Told of every permission request's results. */
    val permissionListeners: MutableList<PermissionListener> = ArrayList()

    /** Set (flag first) to restart the launcher's activities. */
    @JvmField
    val stateValue = StateValue()

    @JvmField
    val lifecycleCallbacks = HomeActivityLifecycleCallbacks()

    interface ActivityResultListener {
        fun onActivityResult(source: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }

    interface PermissionListener {
        fun onPermissionsResult(source: Activity, requestCode: Int, results: Array<PermissionResult>)
    }
}
