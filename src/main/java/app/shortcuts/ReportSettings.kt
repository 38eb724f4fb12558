package app.shortcuts

/** The share-reports setting: while it is off, error reports are not kept. */
class ReportSettings(provider: PreferencesProvider) {
    private val preference = BooleanPreference(provider, "dralalio.launcher.key.SHARE_REPORTS", true)

    init {
        ReportController.instance?.setDisabled(!preference.get())
    }

    fun isEnabled() = preference.get()

    fun setEnabled(enabled: Boolean) {
        preference.set(enabled)
        ReportController.instance?.setDisabled(!enabled)
    }
}
