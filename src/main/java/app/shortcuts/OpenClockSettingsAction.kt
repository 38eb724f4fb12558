package app.shortcuts

import android.content.Intent
import android.provider.Settings
import android.view.View

/** A dialog button's action: opens the system's date and time settings and closes the dialog. */
class OpenClockSettingsAction : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) {
        view.context.startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
        scope.dismiss()
    }
}
