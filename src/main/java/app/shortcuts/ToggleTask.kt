package app.shortcuts

/** Sets the settings' enabled state to [enabled], as a task of the settings' executor. */
class ToggleTask(private val enabled: Boolean, private val bundle: SettingsBundle) : Runnable {
    override fun run() = SettingsBundle.setEnabled(bundle, enabled, 0)
}
