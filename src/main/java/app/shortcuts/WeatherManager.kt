/*
 * Keeps the launcher's weather settings in SharedPreferences and finds the device location for
 * them. A location comes from getCurrentLocation, which checks the device's location settings,
 * waits for one fresh fix or falls back to the last known one, and may ask the user to fix the
 * settings once. onLocationReceived then reverse-geocodes that location off the main thread, and
 * writeLocationPrefs stores the coordinates, name and a timestamp in one edit. The read methods
 * use the same preference keys. The companion turns weather condition codes into icons,
 * precipitation categories and display strings, which sampleForecast and the weather dialog use.
 */
package app.shortcuts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.core.content.edit
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.WeatherCondition
import dralalio.launcher.util.SwitchCaseException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class WeatherManager(
    val context: Context,
    private val prefs: SharedPreferences,
    intentRegistry: IntentRegistry,
    private val permissionRequester: PermissionRequester,
    private val permissions: PermissionChecker,
    private val dataSource: EventHub,
    private val onboarding: OnboardingManager,
    private val dialogScope: DialogScope,
    private val state: SettingsState,
    private val rootView: LauncherRoot,
) : IntentRegistry.Receiver {

    init {
        // Registration happens during construction, so each instance is in the registry's receiver
        // list from the start and gets onIntentReceived calls without a separate setup step.
        intentRegistry.receivers.add(this)
    }

    /** The program's dialog scope is its navigator, which also hosts dialogs. */
    val dialogHost: DialogHost
        get() = dialogScope as DialogHost

    /** Turns the weather on or off; turning it on finishes the weather prompt. */
    fun setWeatherEnabled(enabled: Boolean) {
        // The edit block from core-ktx commits with apply() by default, so the write is
        // asynchronous, though later reads through the same prefs already see it.
        prefs.edit { putBoolean("dralalio.launcher.key.WEATHER_ENABLED", enabled) }
        if (enabled) onboarding.setFlag(1024L, true)
    }

    fun setLocationDynamic(dynamic: Boolean) =
        prefs.edit { putBoolean("dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", dynamic) }

    fun readSavedLocation(): SavedLocation? {
        // The value -1 in both keys is the marker that clearLocation writes. A location is
        // returned only when neither coordinate equals it.
        val lat = prefs.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", -1f)
        val lng = prefs.getFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", -1f)
        return if (lat != -1f && lng != -1f) SavedLocation(lat, lng) else null
    }

    fun isLocationDynamic(): Boolean =
        prefs.getBoolean("dralalio.launcher.key.WEATHER_LOCATION_IS_DYNAMIC", false)

    /**
     * Both conditions must hold: the stored switch and the active state that dataSource reports.
     * For example, a stored true with an inactive hub still reads as disabled, and the dialog
     * switch then starts unchecked.
     */
    fun isWeatherEnabled(): Boolean =
        prefs.getBoolean("dralalio.launcher.key.WEATHER_ENABLED", false) &&
            dataSource.currentState().isActive

    /**
     * The stored choice wins. Only while no value is stored does the locale decide, and it gives
     * non-metric for the three listed country codes and metric for every other country.
     */
    fun usesMetricUnits(): Boolean =
        prefs.getBoolean(
            "dralalio.launcher.key.USE_METRIC_UNITS",
            Locale.getDefault().country !in arrayOf("US", "LR", "MM"),
        )

    /**
     * This stamps the time and writes a null name. SharedPreferences treats putString with null as
     * a removal, so the name key is deleted.
     */
    fun clearLocation() = writeLocationPrefs(-1f, -1f, null)

    suspend fun onLocationReceived(location: Location) {
        resolveLocationName(location.latitude, location.longitude)
    }

    fun saveLocation(lat: Double, lng: Double, name: String?) =
        writeLocationPrefs(lat.toFloat(), lng.toFloat(), name)

    suspend fun resolveLocationName(lat: Double, lng: Double) {
        // Geocoding can block, so it runs on Dispatchers.Default. The name is null when no
        // geocoder exists, no address matches or the lookup throws, and the coordinates are saved
        // in every one of these cases.
        val name = withContext(Dispatchers.Default) {
            reverseGeocode(lat, lng)?.let(FormatUtils::formatAddress)
        }
        saveLocation(lat, lng, name)
    }

    private fun reverseGeocode(lat: Double, lng: Double): Address? {
        // Without a geocoder backend, the Geocoder constructor would still work but every lookup
        // would fail, so the check returns early.
        if (!Geocoder.isPresent()) return null
        val geocoder = Geocoder(context, Locale.getDefault())
        return try {
            // Only the first match is used. The try/catch turns I/O or argument errors into a null
            // address, so resolveLocationName never fails because of a geocoding error.
            geocoder.getFromLocation(lat, lng, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getCurrentLocation(
        activityRef: WeakReference<BaseLauncherActivity>,
        suppressErrors: Boolean,
    ): Location? {
        // Returns null at once if the activity has already been collected, because the client
        // needs a live activity.
        val client = activityRef.get()?.let { LocationServices.getFusedLocationProviderClient(it) }
            ?: return null

        // The request asks for a single balanced-power update, which the settings check below
        // measures the device against.
        val request = LocationRequest().apply {
            setWaitForAccurateLocation(true)
            setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            setNumUpdates(1)
        }
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request)

        // Checks the device's location settings; yields the failure, or null when they are fine.
        val settingsError = suspendCoroutine<Exception?> { cont ->
            val host = activityRef.get()
            if (host == null) {
                cont.resume(NullPointerException())
            } else {
                val task = LocationServices.getSettingsClient(host)
                    .checkLocationSettings(settingsRequest.build())
                task.addOnSuccessListener { cont.resume(null) }
                // The failure listener is not tied to host, so a check that fails after that
                // activity stops still resumes. A missing host resumes with a plain exception,
                // which is not resolvable and so ends in null below.
                task.addOnFailureListener { e -> cont.resume(e) }
            }
        }

        if (settingsError == null) {
            // First a fresh fix is awaited for at most 16 seconds. If that times out,
            // withTimeoutOrNull gives null and the last known location is tried next.
            val location = withTimeoutOrNull(16000L) { client.awaitLocationUpdate(false) }
            if (location != null) return location

            val lastLocation = suspendCoroutine<Location?> { cont ->
                try {
                    // Reading lastLocation throws SecurityException without location permission.
                    // Catching it makes the fallback return null, so no exception leaves this
                    // method.
                    val task = client.lastLocation
                    task.addOnSuccessListener { loc -> cont.resume(loc) }
                    task.addOnFailureListener { cont.resume(null) }
                } catch (e: SecurityException) {
                    cont.resume(null)
                }
            }
            if (lastLocation != null) return lastLocation
        }

        // A working settings check that still found no location also ends here, because null is
        // not a ResolvableApiException. The resolution prompt is shown only when suppressErrors is
        // true.
        if (settingsError !is ResolvableApiException || !suppressErrors) return null

        // Lets the user fix the location settings; 5403 is the request code of that resolution.
        val resolved = suspendCancellableCoroutine<Boolean> { cont ->
            val activity = activityRef.get()
            if (activity == null) {
                cont.resume(false)
            } else {
                val listener = object : SettingsState.ActivityResultListener {
                    override fun onActivityResult(
                        source: Activity,
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?,
                    ): Boolean {
                        // Only the result of request 5403 ends the wait; it counts as resolved
                        // whatever resultCode says, as the retry checks the settings again. The
                        // listener removes itself before resuming so that it fires at most once.
                        val handled = requestCode == 5403
                        if (handled) {
                            state.activityResultListeners.remove(this)
                            cont.resume(true)
                        }
                        return handled
                    }
                }
                val listeners = state.activityResultListeners
                if (!listeners.contains(listener)) {
                    listeners.add(listener)
                }
                // If the caller's coroutine is cancelled while the resolution screen is open, the
                // listener is removed so that a late result cannot resume a finished continuation.
                cont.invokeOnCancellation { state.activityResultListeners.remove(listener) }
                settingsError.startResolutionForResult(activity, 5403)
            }
        }
        if (!resolved) return null
        // The retry passes false, so a second settings failure returns null and cannot open the
        // resolution screen again.
        return getCurrentLocation(activityRef, false)
    }

    fun fetchLocation(activityRef: WeakReference<BaseLauncherActivity>, suppressErrors: Boolean) {
        // Launches in the activity's coroutine scope and does not check permission. The result is
        // saved through onLocationReceived only when a location was found.
        activityRef.get()?.launch {
            getCurrentLocation(activityRef, suppressErrors)?.let { onLocationReceived(it) }
        }
    }

    fun requestLocation(activityRef: WeakReference<BaseLauncherActivity>) {
        if (!permissions.hasLocationPermission()) {
            // Without permission, only the permission dialog is shown, and no location is
            // requested in this call.
            dialogScope.showDialog(block = LocationPermissionDialog)
        } else {
            val activity = activityRef.get()
            // Skips the work for a finishing activity, because a resolution prompt needs a live
            // activity to start from.
            if (activity != null && !activity.isFinishing) {
                activityRef.get()?.launch {
                    getCurrentLocation(activityRef, true)?.let { onLocationReceived(it) }
                }
            }
        }
    }

    /**
     * The decimal separator is replaced by a degree sign, so the digits after it are hundredths of
     * a degree. For example, latitude 48.8566 and longitude -2.3522 give "48°86'N 02°35'W", since
     * abs drops the sign and N/S or E/W carry it instead.
     */
    fun formatCoordinates(loc: SavedLocation): String {
        val ns = if (loc.latitude >= 0f) "N" else "S"
        val ew = if (loc.longitude >= 0f) "E" else "W"
        val fmt = DecimalFormat("00.00").apply {
            decimalFormatSymbols = decimalFormatSymbols.apply { decimalSeparator = '°' }
        }
        return fmt.format(Math.abs(loc.latitude).toDouble()) + "'" + ns +
            " " + fmt.format(Math.abs(loc.longitude).toDouble()) + "'" + ew
    }

    /**
     * The sample temperatures are in Celsius and are converted only for non-metric display. For
     * example, 28 in metric becomes "28°". Each condition must be one that getIconResource
     * handles, or the mapping throws.
     */
    fun sampleForecast(): List<ForecastPreviewItem> {
        val metric = usesMetricUnits()
        val samples = listOf(
            28f to WeatherCondition(800, "clear sky", "01d"),
            12f to WeatherCondition(501, "moderate rain", "10d"),
            12f to WeatherCondition(771, "squalls", "50d"),
            22f to WeatherCondition(800, "clear sky", "01n"),
            26f to WeatherCondition(802, "few clouds", "03d"),
            -2f to WeatherCondition(601, "snow", "13d"),
            17f to WeatherCondition(301, "drizzle", "09d"),
            10f to WeatherCondition(801, "few clouds", "02n"),
            32f to WeatherCondition(211, "thunderstorm", "11n"),
            18f to WeatherCondition(803, "overcast clouds", "04dn"),
            0f to WeatherCondition(611, "sleet", "13d"),
            3f to WeatherCondition(741, "fog", "50d"),
            16f to WeatherCondition(522, "heavy intensity shower rain", "09d"),
        )
        return samples.map { (temperature, condition) ->
            val shown = if (metric) temperature else celsiusToFahrenheit(temperature)
            ForecastPreviewItem(0L, formatTemperature(shown), getIconResource(condition))
        }
    }

    private fun writeLocationPrefs(lat: Float, lng: Float, name: String?) {
        // All four keys go into one edit, so the name, coordinates and timestamp always change
        // together. Floats keep only about seven significant digits of the coordinates.
        prefs.edit {
            putString("dralalio.launcher.key.WEATHER_LOCATION_NAME", name)
            putFloat("dralalio.launcher.key.WEATHER_LOCATION_LAT", lat)
            putFloat("dralalio.launcher.key.WEATHER_LOCATION_LONG", lng)
            putLong("dralalio.launcher.key.WEATHER_LOCATION_TIMESTAMP", System.currentTimeMillis())
        }
    }

    fun showWeatherDialog() {
        // The enabled state is read once while the dialog is built. Both the switch's starting
        // value and whether the content binder shows samples depend on it.
        dialogScope.showDialog {
            setTitle(R.string.pref_weather)
            cancelable = true

            // The message is built as the hint, a space, the learn-more link, a blank line, and
            // then the italic attribution line.
            val msgBuilder = SpannableStringBuilder()
            msgBuilder.append(context.getString(R.string.weather_forecast_hint))
            msgBuilder.append(' ')
            msgBuilder.appendLink(
                context,
                R.string.button_learn_more,
                onClick = LinkSpan(context, "https://help.app.example/article/105-weather-widget"),
            )
            msgBuilder.append('\n')
            msgBuilder.append('\n')
            msgBuilder.append(
                context.getString(R.string.powered_by_company, context.getString(R.string.open_weather)),
                StyleSpan(Typeface.ITALIC),
                0,
            )
            setMessage(msgBuilder, applyLinkStyle = true)

            val isEnabled = isWeatherEnabled()
            setupSwitch(
                eventHub = dataSource,
                checked = isEnabled,
                onCheckedChange = WeatherToggleHandler(this@WeatherManager),
                onLongClick = WeatherLongClickHandler(this@WeatherManager),
            )
            setLayout(
                R.layout.weather_dialog_content,
                WeatherContentBinder(
                    hasSamples = isEnabled,
                    manager = this@WeatherManager,
                ),
            )
        }
    }

    override fun onIntentReceived(intent: Intent, action: String) {
        if (action != Intent.ACTION_LOCALE_CHANGED) return
        // Only a locale change that LocaleChecker reports as real causes work. It then creates a
        // ResetLabels for all labels with an async rebuild and removes the stored weather language
        // key.
        if (LocaleChecker().hasChanged()) {
            ResetLabels(ResetLabels.Mode.ALL_LABELS, asyncRebuild = true)
            prefs.edit {
                remove("dralalio.launcher.key.WEATHER_LANGUAGE")
            }
        }
    }

    companion object {

        /**
         * roundToInt rounds halves up. For example, 21.5 gives "22°" and -2.4 gives "-2°". No unit
         * letter is added, so the caller must choose the scale.
         */
        fun formatTemperature(value: Float): String =
            "${value.roundToInt()}°"

        /**
         * Order matters because specific codes come before the ranges that contain them. For
         * example, 511 gives snow although it lies in RAIN_RANGE, 611 gives sleet before
         * SNOW_RANGE, 771 gives windy before ATMOSPHERE_RANGE, and 804 to 809 fall through to
         * cloudy.
         */
        fun getIconResource(cond: WeatherCondition): Int = when (cond.code) {
            in THUNDERSTORM_RANGE -> R.drawable.ic_weather_thunderstorm
            in DRIZZLE_RANGE, in LIGHT_RAIN_IDS -> R.drawable.ic_weather_rain_light
            in MODERATE_RAIN_IDS -> R.drawable.ic_weather_rain_moderate
            in HEAVY_RAIN_IDS -> R.drawable.ic_weather_rain_heavy
            511 -> R.drawable.ic_weather_snow
            in RAIN_RANGE -> R.drawable.ic_weather_rain_moderate
            in SLEET_RANGE -> R.drawable.ic_weather_sleet
            in SNOW_RANGE -> R.drawable.ic_weather_snow
            in WINDY_IDS -> R.drawable.ic_weather_windy
            in ATMOSPHERE_RANGE -> R.drawable.ic_weather_fog
            // For 800, 801, 802 and 803, the last character of the icon picks day or night. For
            // example, "04dn" ends in 'n' and gives the night icon. Any other last character
            // throws.
            800 -> when (cond.icon.last()) {
                'd' -> R.drawable.ic_weather_clear
                'n' -> R.drawable.ic_weather_clear_night
                else -> throw SwitchCaseException("Invalid icon type ${cond.icon}")
            }
            801 -> when (cond.icon.last()) {
                'd' -> R.drawable.ic_weather_few_clouds
                'n' -> R.drawable.ic_weather_few_clouds_night
                else -> throw SwitchCaseException("Invalid icon type ${cond.icon}")
            }
            in BROKEN_CLOUDS_IDS -> when (cond.icon.last()) {
                'd' -> R.drawable.ic_weather_broken_clouds
                'n' -> R.drawable.ic_weather_broken_clouds_night
                else -> throw SwitchCaseException("Invalid icon type ${cond.icon}")
            }
            in CLOUDS_RANGE -> R.drawable.ic_weather_cloudy
            else -> throw SwitchCaseException("Unhandled weather ${cond.code} with icon ${cond.icon}")
        }

        // 1: no precipitation, 2: rain, 3: snow, 4: sleet, 5: thunderstorm
        fun precipitationCategory(cond: WeatherCondition): Int = when (cond.code) {
            in THUNDERSTORM_RANGE -> 5
            in DRIZZLE_RANGE -> 2
            // As in getIconResource, 511 is checked before RAIN_RANGE and counts as snow. 611 to
            // 622 match SLEET_RANGE before SNOW_RANGE. Windy codes have no case of their own and
            // land in ATMOSPHERE_RANGE as 1.
            511 -> 3
            in RAIN_RANGE -> 2
            in SLEET_RANGE -> 4
            in SNOW_RANGE -> 3
            in ATMOSPHERE_RANGE, 800 -> 1
            in CLOUDS_RANGE -> 1
            else -> throw SwitchCaseException("Unhandled weather ${cond.code} with icon ${cond.icon}")
        }

        /**
         * A known precipitating condition forces the percentage to show. For example, rain at 0.1
         * gives "10%", while clear sky at 0.1 gives null. A null condition never forces.
         */
        fun formatPrecipitationFor(chance: Float, cond: WeatherCondition?): String? =
            formatRainChance(chance, force = cond != null && precipitationCategory(cond) != 1)

        fun formatRainChance(chance: Float, force: Boolean): String? {
            // The chance is a 0 to 1 fraction, rounded to a multiple of ten percent. For example,
            // 0.24 gives 2 and then 20, so null is returned unless forced, while 0.25 rounds to 3
            // and gives "30%". Unforced output therefore starts at 30%.
            val percent = (chance * 10).roundToInt() * 10
            return if (percent >= 25 || force) "$percent%" else null
        }

        /**
         * Code ranges overlap on purpose: the ID lists and the sleet range sit inside the broader
         * ranges, which is why the when branches above list them first.
         */
        private val THUNDERSTORM_RANGE = 200..299
        private val DRIZZLE_RANGE = 300..399
        private val LIGHT_RAIN_IDS = arrayOf(500, 520)
        private val MODERATE_RAIN_IDS = arrayOf(501, 521, 531)
        private val HEAVY_RAIN_IDS = arrayOf(502, 522)
        private val RAIN_RANGE = 500..599
        private val SLEET_RANGE = 611..622
        private val SNOW_RANGE = 600..699
        private val WINDY_IDS = arrayOf(771, 781)
        private val ATMOSPHERE_RANGE = 700..799
        private val CLOUDS_RANGE = 801..809
        private val BROKEN_CLOUDS_IDS = arrayOf(802, 803)
    }
}
