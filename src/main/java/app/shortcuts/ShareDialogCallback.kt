package app.shortcuts

/** The share-reports switch: it sets the setting. */
class ShareDialogCallback(private val settings: SettingsBundle) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = settings.reporter.setEnabled(enabled)
}
