/*
 * Builds the settings dialog: a title, a layout whose views are wired once it is inflated, and an
 * okay button. Most rows look up their collaborator through Koin only when clicked, while the
 * SettingsBundle is fetched once for each inflated layout and shared by the share-reports row and
 * the calendar switch. The calendar-filter switch mirrors the bundle's preference. A preview line
 * below it lists sample calendar events.
 */
package app.shortcuts

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import dralalio.launcher.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import org.koin.core.component.get

/** The launcher's settings screen: the weather, the Sesame integration, the reports and the calendar filter with its preview. */
object SettingsScreen : (DialogBuilder) -> Unit, KoinComponent {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(builder: DialogBuilder) {
        builder.setTitle(R.string.settings_title)
        builder.setLayout(R.layout.settings_screen) { view ->
            val bundle = get<SettingsBundle>()
            view.findViewById<View>(R.id.settings_weather)!!.setOnClickListener { get<WeatherManager>().showWeatherDialog() }
            view.findViewById<View>(R.id.settings_battery)!!.setOnClickListener { GlanceSettingsScreen(get(), get()).showBatteryDialog() }
            view.findViewById<View>(R.id.settings_sesame)!!.setOnClickListener {
                get<SesameIntegration>().showSettingsSheet(true, WeakReference(this))
            }
            view.findViewById<View>(R.id.settings_share_reports)!!.setOnClickListener {
                get<DialogScope>().showDialog(block = ShareReportsPrompt(bundle) as (DialogBuilder) -> Unit)
            }
            view.findViewById<View>(R.id.settings_takeout)!!.setOnClickListener { button ->
                get<FlagStore>().launch { takeoutRequest(get(), get<AppDialogHost>(), button) }
            }
            view.findViewById<View>(R.id.settings_icon_pack)!!.setOnClickListener { IconPackChooser.show(null) }
            view.findViewById<View>(R.id.settings_add_widget)!!.setOnClickListener { get<HomeWidgets>().pick(view.context as Activity) }
            val filter = ToggleCalendarFilter(bundle)
            view.findViewById<CompoundButton>(R.id.settings_calendar_filter)!!.apply {
                // Set before the listener is attached, so showing the stored value does not fire
                // it.
                isChecked = bundle.state.host.calendarFilter.get()
                setOnCheckedChangeListener { button, checked ->
                    // The switch shows the preference, which stays as it is without the pro features.
                    val filterOn = bundle.state.host.calendarFilter.get()
                    if (checked != filterOn) filter.invoke(button, checked)
                    if (!bundle.gate.state.enabled) button.isChecked = filterOn
                }
            }
            // The calendar preview: the sample events that the calendar settings show.
            view.findViewById<TextView>(R.id.settings_calendar_preview)!!.text = ParcelUtils.buildPreviewEvents(view.context)
                .joinToString("\n") { (it as CalendarEvent).run { if (location.isEmpty()) title else "$title · $location" } }
        }
        builder.addButton(R.string.button_okay)
    }
}
