package app.shortcuts

import android.view.View
import java.lang.ref.WeakReference

/** A long press on the weather dialog's switch, or on its location, opens the location dialog. */
class WeatherLongClickHandler(private val manager: WeatherManager) : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        val activity = manager.dialogHost.getActivity()
        activity.launch { manager.runWeatherLocationCoroutine(WeakReference(activity)) }
        return true
    }
}
