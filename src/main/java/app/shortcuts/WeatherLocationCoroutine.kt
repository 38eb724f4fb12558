package app.shortcuts

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import dralalio.launcher.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks off the main thread whether the fine location permission is granted, then shows the
 * weather location dialog. The automatic choice is only offered when the permission is granted;
 * the fixed choice is always offered.
 */
internal suspend fun WeatherManager.runWeatherLocationCoroutine(
    activityRef: WeakReference<BaseLauncherActivity?>
) {
    // The permission lookup runs on the IO dispatcher, and the dialog is built only after it
    // returns.
    val granted = withContext(Dispatchers.IO) {
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
    }
    dialogHost.show { dialog ->
        dialog.setTitle(R.string.dialog_weather_location_title)
        dialog.setMessage(R.string.weather_location_notice)
        if (granted) {
            dialog.addChoice(
                true,
                R.string.weather_location_automatic,
                summary = R.string.weather_location_automatic_summary
            )
        }
        dialog.addChoice(false, R.string.weather_location_fixed)
        // Preselect the current mode only once a location has been saved.
        if (readSavedLocation() != null) {
            // Choices are keyed by their boolean value: true checks the automatic choice, false
            // the fixed one. Without the permission there is no automatic choice to check.
            dialog.setChecked(granted && isLocationDynamic())
        }
        // The activity is held weakly so the button action does not keep it alive.
        dialog.addButton(
            dismissOnClick = true,
            onClick = PositionAction(this@runWeatherLocationCoroutine, activityRef)
        )
    }
}
