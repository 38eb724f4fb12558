package app.shortcuts

import android.view.View
import java.lang.ref.WeakReference

/**
 * The location dialog's button: the automatic choice follows the device's location and fetches it
 * now, the fixed choice opens the dialog that asks for a place.
 */
class PositionAction(
    private val manager: WeatherManager,
    private val activityRef: WeakReference<BaseLauncherActivity?>,
) : suspend (ActionScope, View) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: ActionScope, view: View) {
        val activity = activityRef.get() ?: return
        when (scope.builder.checked) {
            true -> {
                manager.setLocationDynamic(true)
                manager.requestLocation(WeakReference(activity))
            }
            false -> {
                manager.setLocationDynamic(false)
                manager.dialogHost.show(block = LocationDialogAction(manager, WeakReference(activity)) as (DialogBuilder) -> Unit)
            }
        }
    }
}
