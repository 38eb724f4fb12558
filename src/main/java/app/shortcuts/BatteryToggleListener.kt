package app.shortcuts

/** Tells the glance settings that the battery toggle was switched. */
class BatteryToggleListener(private val screen: GlanceSettingsScreen) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) = screen.setShowBattery(checked)
}
