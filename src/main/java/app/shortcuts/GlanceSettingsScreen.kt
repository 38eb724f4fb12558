package app.shortcuts

import android.content.SharedPreferences

/**
 * The at-a-glance settings: whether the glance shows the battery level, switched in a dialog that
 * previews the glance. [gate] is that switch; its state is kept in the preferences.
 */
class GlanceSettingsScreen(private val preferences: SharedPreferences, private val scope: DialogScope) {
    @JvmField
    val gate = Gate(Gate.State(preferences.getBoolean(KEY_SHOW_BATTERY, false)))

    @Suppress("UNCHECKED_CAST")
    fun showBatteryDialog() =
        scope.showDialog(block = BatteryPreviewInitializer(this, gate.current().enabled) as (DialogBuilder) -> Unit)

    fun setShowBattery(show: Boolean) = preferences.edit().putBoolean(KEY_SHOW_BATTERY, show).apply()

    companion object {
        const val KEY_SHOW_BATTERY = "dralalio.launcher.key.SHOW_BATTERY"
    }
}
