package app.shortcuts

import android.view.View
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

/** The fixed-location dialog's cancel button: it goes back to the choice of location. */
class CancelClickListener(
    private val manager: WeatherManager,
    private val activityRef: WeakReference<BaseLauncherActivity>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) {
        manager.runWeatherLocationCoroutine(WeakReference(activityRef.get()))
    }
}
