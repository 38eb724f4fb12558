package app.shortcuts

import android.content.Intent
import android.net.Uri
import android.view.View

/** A dialog button's action: opens [url] and closes the dialog. */
class OpenLinkAction(private val url: String) : suspend (ActionScope, View) -> Unit {
    override suspend fun invoke(scope: ActionScope, view: View) {
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        scope.dismiss()
    }
}
