package app.shortcuts

import android.location.Address
import android.location.Geocoder
import android.view.View
import android.widget.EditText
import dralalio.launcher.R
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Binds the fixed-location dialog's text input: the place typed in is looked up when the input is
 * done, saved as the fixed location and the dialog closes; a place not found is told on the input.
 */
class TextInputInit(
    private val manager: WeatherManager,
    private val activityRef: WeakReference<BaseLauncherActivity>,
) : (View) -> Unit {
    override fun invoke(view: View) {
        val input = view.findViewById<EditText>(R.id.text_input)!!
        input.setOnEditorActionListener { _, _, _ ->
            val name = input.text.toString().trim()
            val activity = activityRef.get()
            if (name.isNotEmpty() && activity != null) activity.launch {
                val address = withContext(Dispatchers.IO) { lookUp(name) }
                if (address == null) {
                    input.error = activity.getString(R.string.weather_location_not_found)
                } else {
                    manager.setLocationDynamic(false)
                    manager.saveLocation(address.latitude, address.longitude, FormatUtils.formatAddress(address))
                    activity.navigationHandler.handleBackPress(activity, false)
                }
            }
            true
        }
    }

    private fun lookUp(name: String): Address? = try {
        @Suppress("DEPRECATION")
        Geocoder(manager.context, Locale.getDefault()).getFromLocationName(name, 1)?.firstOrNull()
    } catch (e: Exception) {
        null
    }
}
