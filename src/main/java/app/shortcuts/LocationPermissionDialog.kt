/*
 * Builds the location permission dialog: its grant button asks for fine location and, only when
 * the request reports it granted, has the weather manager fetch the location.
 */
package app.shortcuts

import android.Manifest
import dralalio.launcher.R
import java.lang.ref.WeakReference

/** Asks for the location permission the weather's own location needs; once granted, the location is fetched. */
object LocationPermissionDialog : (DialogBuilder) -> Unit, KoinComponent {
    override fun invoke(builder: DialogBuilder) {
        builder.setTitle(R.string.weather_location_permission_title)
        builder.setMessage(R.string.weather_location_permission_message)
        builder.addButton(R.string.button_grant, dismissOnClick = true) {
            val weather = getKoin().get<WeatherManager>()
            if (getKoin().get<PermissionRequester>().requestPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PermissionStatus.GRANTED) {
                // The activity is held weakly, so this reference alone does not keep it alive.
                weather.requestLocation(WeakReference(weather.dialogHost.getActivity()))
            }
        }
        builder.setNegativeButton(R.string.button_cancel, null)
    }
}
