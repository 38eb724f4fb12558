/*
 * Drives the launcher's weather feature through a real HomeActivity and the Koin singletons it
 * uses, then checks the dialogs shown, the saved preferences and the weather manager's state.
 * Fixes come from Robolectric's shadow LocationManager and place names from GeocoderShadow, which
 * the tests expect to turn "Toronto" into "Toronto, Canada" and to find nothing for "Nowhere".
 * Work that finishes later is awaited with waitFor. The first two tests are each one flow whose
 * steps build on the ones before.
 */
package app.shortcuts

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import dralalio.launcher.R
import dralalio.launcher.backend.model.common.WeatherCondition
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.util.SwitchCaseException
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderShadow::class])
class WeatherTest {
    /**
     * Getters, not stored values, so each access reaches the application and Koin container of the
     * running test; Robolectric builds a fresh application for every test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    private val weather get() = koin.get<WeatherManager>()
    private val prefs get() = koin.get<SharedPreferences>()
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java))
    private val name get() = prefs.getString("dralalio.launcher.key.WEATHER_LOCATION_NAME", null)

    /**
     * Polls up to 300 times, idling the main looper before each check and sleeping 10 ms after a
     * miss, roughly three seconds in all; the sleep lets work off the main thread move on between
     * rounds.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Only the latitude varies between fixes, so the tests tell a saved fix apart by its latitude
     * alone.
     */
    private fun fix(provider: String, lat: Double) = Location(provider).apply {
        latitude = lat; longitude = -79.38; time = System.currentTimeMillis()
    }

    private fun <T : View> view(host: DialogHost, type: Class<T>) =
        views(dialog(host).window!!.decorView).filterIsInstance(type)

    /**
     * Waits for the chooser, clicks the first radio button whose label starts with the given
     * string, then confirms; matching by prefix lets a label with extra text after that string
     * still match.
     */
    private fun choose(host: DialogHost, text: Int) {
        waitFor { host.currentEntry != null && shows(host, R.string.dialog_weather_location_title) }
        view(host, RadioButton::class.java).first { it.text.startsWith(app.getString(text)) }.performClick()
        dialog(host).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun weatherDialogAndBothLocationDialogsOpenAndTheirButtonsWork() {
        // Granted first so the chooser offers the automatic choice; fine location is denied again
        // at the end.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val row = views(home.window.decorView).first { it.id == R.id.weather_row }
        row.performClick()
        assertTrue(shows(home, R.string.weather_forecast_hint) && shows(home, R.string.weather_location_none))
        assertFalse(view(home, SwitchCompat::class.java).single().isEnabled)
        // The switch stays disabled until EventHub holds Gate.State(true); the next opening of the
        // dialog finds it usable.
        koin.get<EventHub>().state = Gate.State(true)
        row.performClick()
        view(home, SwitchCompat::class.java).single().performClick()
        // Read as (state and 1024L) != 0L, since infix functions bind tighter than !=: turning
        // weather on also sets bit 1024 of the onboarding state.
        assertTrue(weather.isWeatherEnabled() && koin.get<OnboardingManager>().state and 1024L != 0L)
        row.performClick()
        assertEquals(13, view(home, LinearLayout::class.java).first { it.id == R.id.weather_samples }.childCount)

        view(home, SwitchCompat::class.java).single().performLongClick()
        choose(home, R.string.weather_location_fixed)
        assertTrue(shows(home, R.string.weather_location_fixed))
        dialog(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        choose(home, R.string.weather_location_fixed)
        val input = view(home, EditText::class.java).single()
        input.setText("Nowhere")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // An unknown place sets an error on the field and keeps the dialog open for another try.
        waitFor { input.error == app.getString(R.string.weather_location_not_found) }
        input.setText("Toronto")
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // A found place is saved under the geocoder's full name, and the host is left with no open
        // entry.
        waitFor { name == "Toronto, Canada" && home.currentEntry == null }
        assertFalse(weather.isLocationDynamic())

        row.performClick()
        view(home, android.widget.TextView::class.java).first { it.id == R.id.weather_location }.performClick()
        waitFor { shows(home, R.string.weather_location_automatic) }
        assertTrue(view(home, RadioButton::class.java).single { it.isChecked }.text.startsWith(app.getString(R.string.weather_location_fixed)))
        choose(home, R.string.weather_location_automatic)
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, 40.0))
        waitFor { weather.readSavedLocation()?.latitude == 40f }
        // The automatic choice keeps the name saved for Toronto even after the fix at latitude 40.
        assertTrue(weather.isLocationDynamic() && name == "Toronto, Canada")
        // Without the permission there is no automatic choice, and the fixed one shows checked.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        row.performClick()
        view(home, android.widget.TextView::class.java).first { it.id == R.id.weather_location }.performClick()
        waitFor { home.currentEntry != null && shows(home, R.string.dialog_weather_location_title) }
        assertTrue(view(home, RadioButton::class.java).single { it.isChecked }.text.startsWith(app.getString(R.string.weather_location_fixed)))
    }

    @Test
    fun fetchAsksThePermissionResolvesTheSettingsAndFallsBackToTheLastKnownLocation() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        weather.requestLocation(WeakReference(home))
        assertTrue(shows(home, R.string.weather_location_permission_title))
        // Both providers go off before the grant, so the check that follows it finds location off
        // and starts the settings screen.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        dialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).lastRequestedPermission.requestedPermissions.single())
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Robolectric records permission requests but never answers them, so the grant is
        // delivered by hand.
        home.onRequestPermissionsResult(PermissionRequester.REQUEST_CODE, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        val resolution = shadowOf(home).nextStartedActivityForResult
        assertEquals(5403, resolution.requestCode)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, resolution.intent.action)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(home).callOnActivityResult(1, Activity.RESULT_OK, null)
        // receiveResult answers under the request code the intent was started with, 5403; even
        // with RESULT_CANCELED the flow still ends with a saved location below, GPS having been
        // turned on again first.
        shadowOf(home).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 45.0))
        // No live fix is simulated, so latitude 45 can only come from the last known location set
        // above; the looper's clock moves 16 s ahead so work posted with a delay up to that span
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        waitFor { weather.readSavedLocation()?.latitude == 45f && name == "Toronto, Canada" }
        // The listener added for the settings result must be removed once the flow ends.
        assertTrue(koin.get<SettingsState>().activityResultListeners.isEmpty())
        // A settings check that fails once the screen is finishing still ends.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        home.finish()
        // found starts non-null, so the null asserted below proves the call returned;
        // Dispatchers.Unconfined runs the coroutine on this thread until it first suspends.
        var found: Location? = fix(LocationManager.GPS_PROVIDER, 0.0)
        CoroutineScope(Dispatchers.Unconfined).launch { found = weather.getCurrentLocation(WeakReference(home), false) }
        assertNull(found)
    }

    @Test
    fun coordinatesIconsCategoriesRainChanceAndSampleUnits() {
        // Each coordinate prints its whole degrees and its first two decimal digits: -33.87 gives
        // 33°87'S and 151.21 gives 151°21'E; zero counts as N and E.
        assertEquals("33°87'S 151°21'E", weather.formatCoordinates(SavedLocation(-33.87f, 151.21f)))
        assertEquals("00°00'N 00°00'E", weather.formatCoordinates(SavedLocation(0f, 0f)))
        fun icon(code: Int, icon: String = "01d") = WeatherManager.getIconResource(WeatherCondition(code, "", icon))
        fun category(code: Int) = WeatherManager.precipitationCategory(WeatherCondition(code, "", "01d"))
        // The icon follows the exact code, not only its hundreds: 511 gives snow and 504 moderate
        // rain, while 520 gives light rain.
        mapOf(
            210 to R.drawable.ic_weather_thunderstorm, 310 to R.drawable.ic_weather_rain_light, 520 to R.drawable.ic_weather_rain_light,
            531 to R.drawable.ic_weather_rain_moderate, 522 to R.drawable.ic_weather_rain_heavy, 511 to R.drawable.ic_weather_snow,
            504 to R.drawable.ic_weather_rain_moderate, 611 to R.drawable.ic_weather_sleet, 600 to R.drawable.ic_weather_snow,
            781 to R.drawable.ic_weather_windy, 741 to R.drawable.ic_weather_fog, 800 to R.drawable.ic_weather_clear,
            801 to R.drawable.ic_weather_few_clouds, 803 to R.drawable.ic_weather_broken_clouds, 804 to R.drawable.ic_weather_cloudy,
        ).forEach { (code, drawable) -> assertEquals("code $code", drawable, icon(code)) }
        // The icon string picks day or night: 01n, 02n and also 04dn, which ends in n, give night
        // icons.
        assertEquals(R.drawable.ic_weather_clear_night, icon(800, "01n"))
        assertEquals(R.drawable.ic_weather_few_clouds_night, icon(801, "02n"))
        assertEquals(R.drawable.ic_weather_broken_clouds_night, icon(802, "04dn"))
        mapOf(200 to 5, 300 to 2, 511 to 3, 502 to 2, 620 to 4, 601 to 3, 771 to 1, 800 to 1, 804 to 1)
            .forEach { (code, value) -> assertEquals("code $code", value, category(code)) }
        // These codes and the icon string 01x throw SwitchCaseException; an empty icon string
        // throws NoSuchElementException instead.
        listOf({ icon(900) }, { icon(800, "01x") }, { category(199) }, { category(810) })
            .forEach { assertThrows(SwitchCaseException::class.java) { it() } }
        assertThrows(NoSuchElementException::class.java) { icon(801, "") }
        // 0.27 shows as 30% and 0.24 as 20%, but with the flag false the 0.24 case gives null.
        assertEquals("30%", WeatherManager.formatRainChance(0.27f, false))
        assertNull(WeatherManager.formatRainChance(0.24f, false))
        assertEquals("20%", WeatherManager.formatRainChance(0.24f, true))
        assertEquals("10%", WeatherManager.formatPrecipitationFor(0.1f, WeatherCondition(500, "", "10d")))
        assertNull(WeatherManager.formatPrecipitationFor(0.1f, null))
        // The defaults 82° and 54°, read as Fahrenheit, match the metric 28° and 12° below: (82 −
        // 32) × 5 / 9 = 27.8 and (54 − 32) × 5 / 9 = 12.2.
        assertEquals(listOf("82°", "54°"), weather.sampleForecast().take(2).map { it.temperature })
        prefs.edit().putBoolean("dralalio.launcher.key.USE_METRIC_UNITS", true).commit()
        val metric = weather.sampleForecast()
        assertEquals(listOf("28°", "12°", "-2°"), listOf(metric[0], metric[1], metric[5]).map { it.temperature })
        assertEquals(R.drawable.ic_weather_clear_night, metric[3].icon)
    }

    @Test
    fun aLocaleChangeDropsTheWeatherLanguage() {
        val language = "dralalio.launcher.key.WEATHER_LANGUAGE"
        prefs.edit().putString(language, "en").commit()
        app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
        // Robolectric delivers the broadcast only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("en", prefs.getString(language, null))
        val before = Locale.getDefault()
        try {
            // Only after the default locale really changes, here to France, is the stored language
            // dropped.
            Locale.setDefault(Locale.FRANCE)
            app.sendBroadcast(Intent(Intent.ACTION_LOCALE_CHANGED))
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(prefs.getString(language, null))
            assertTrue(koin.get<StateSource>().state is ResetLabels)
        } finally {
            // Locale.setDefault is JVM-wide, so the old locale is restored even when an assertion
            // fails, keeping later tests unaffected.
            Locale.setDefault(before)
        }
    }
}
