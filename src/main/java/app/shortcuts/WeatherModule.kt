/*
 * Holds the services a home screen module is built with, and adds the weather row to a parent
 * view.
 */
package app.shortcuts

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import org.koin.core.component.get
import dralalio.launcher.R

/** The home screen's weather row, made for a [ModuleConfig]: pressing it opens the weather dialog. */
class WeatherModule(
    val flagStore: FlagStore,
    val config: ModuleConfig,
    val scheduler: Scheduler,
    val context: Context,
    val executor: AppDialogHost,
    val gate: Gate,
    val permissions: PermissionRequester,
    val settingsState: SettingsState,
    val stateSource: StateSource,
    val configStore: ConfigStore,
    val onboarding: OnboardingManager,
) : KoinComponent {
    fun attach(parent: ViewGroup) {
        // Inflating with attachToRoot false uses the parent's layout params, and addView then
        // attaches the row.
        val row = LayoutInflater.from(parent.context).inflate(R.layout.weather_row, parent, false)
        // The WeatherManager is looked up from Koin on each click, not when the row is attached.
        row.setOnClickListener { get<WeatherManager>().showWeatherDialog() }
        parent.addView(row)
    }
}
