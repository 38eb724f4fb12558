/*
 * Fills a glance preview view with today's weekday and date and the battery charge, read fresh on
 * each invoke; as a (View) -> Unit it can be passed wherever a view initializer is taken.
 */
package app.shortcuts

import android.os.BatteryManager
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView
import dralalio.launcher.R

/** Fills the glance preview with today's date and the battery level. */
object GlancePreviewBinder : (View) -> Unit {
    override fun invoke(view: View) {
        val context = view.context
        view.findViewById<TextView>(R.id.glance_date)!!.text = DateUtils.formatDateTime(
            context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE,
        )
        // The capacity property is the remaining charge as an integer percent, which the
        // glance_battery_level string formats.
        val level = context.getSystemService(BatteryManager::class.java).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        view.findViewById<TextView>(R.id.glance_battery)!!.text = context.getString(R.string.glance_battery_level, level)
    }
}
