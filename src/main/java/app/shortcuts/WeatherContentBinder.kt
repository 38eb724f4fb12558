/*
 * Fills a weather dialog's view when invoked with it. The location row shows the saved coordinates
 * as the manager formats them, or the "none" string when nothing is saved, and a press on it runs
 * the same handler as a long press. The samples row is shown only with hasSamples, and then gets
 * one text view per forecast item.
 */
package app.shortcuts

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import dralalio.launcher.R

/**
 * Fills the weather dialog's content: the saved location (pressing it opens the location dialog)
 * and, with [hasSamples], the sample forecast.
 */
class WeatherContentBinder(private val hasSamples: Boolean, private val manager: WeatherManager) : (View) -> Unit {
    override fun invoke(view: View) {
        val location = view.findViewById<TextView>(R.id.weather_location)!!
        location.text = manager.readSavedLocation()?.let(manager::formatCoordinates)
            ?: view.context.getString(R.string.weather_location_none)
        location.setOnClickListener { WeatherLongClickHandler(manager)(it) }
        val samples = view.findViewById<LinearLayout>(R.id.weather_samples)!!
        samples.visibility = if (hasSamples) View.VISIBLE else View.GONE
        if (!hasSamples) return
        for (item in manager.sampleForecast()) {
            samples.addView(TextView(view.context).apply {
                text = item.temperature
                // The icon goes in the top drawable slot, so each temperature sits under its icon.
                setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.icon, 0, 0)
                setPadding(8, 0, 8, 0)
            })
        }
    }
}
