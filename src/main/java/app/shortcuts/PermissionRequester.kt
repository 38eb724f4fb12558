/*
 * Turns the activity's permission callback into a suspending call. A request returns GRANTED at
 * once when the permission is already held. Otherwise it adds a one-off listener to the shared
 * settings state, starts the system request with a fixed request code, and suspends. It resumes on
 * the listener's result; that result, or a cancellation, removes the listener through the dialog
 * host.
 */
package app.shortcuts

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Asks for a runtime permission on the launcher's activity and waits for the answer. */
class PermissionRequester(private val context: Context, private val state: SettingsState, private val host: AppDialogHost) {
    suspend fun requestPermission(permission: String): PermissionStatus {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return PermissionStatus.GRANTED
        }
        return suspendCancellableCoroutine { cont ->
            val listener = object : SettingsState.PermissionListener {
                override fun onPermissionsResult(source: android.app.Activity, requestCode: Int, results: Array<PermissionResult>) {
                    // Results of other requests, or results arriving after cancellation, are
                    // ignored, and the listener stays registered.
                    if (requestCode != REQUEST_CODE || !cont.isActive) return
                    // The activity is going through its listeners now, so this one leaves after.
                    host.execute { state.permissionListeners.remove(this) }
                    val result = results.firstOrNull { it.permission == permission }
                    cont.resume(
                        when {
                            // No entry for the asked permission, as when the request is dismissed,
                            // counts as CANCELLED.
                            result == null -> PermissionStatus.CANCELLED
                            result.granted -> PermissionStatus.GRANTED
                            else -> PermissionStatus.DENIED
                        }
                    )
                }
            }
            state.permissionListeners.add(listener)
            cont.invokeOnCancellation { host.execute { state.permissionListeners.remove(listener) } }
            ActivityCompat.requestPermissions(host.getActivity(), arrayOf(permission), REQUEST_CODE)
        }
    }

    companion object {
        const val REQUEST_CODE = 5404
    }
}
