/*
 * Lists the dialogs the dialog scope opens, each constant filling a DialogBuilder through build.
 * MORE_ICON_PACKS offers a search button and a cancel button.
 */
package app.shortcuts

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import dralalio.launcher.R

/** The dialogs the dialog scope navigates to. */
enum class Destination {
    /** Where to get more icon packs: the app store's search for them. */
    MORE_ICON_PACKS {
        override fun build(builder: DialogBuilder) {
            builder.setTitle(R.string.icon_packs_more)
            builder.setMessage(R.string.icon_packs_more_text)
            builder.addButton(R.string.icon_packs_search) {
                val context = builder.context
                try {
                    // NEW_TASK lets the store start from any context; with no store app, the
                    // ActivityNotFoundException becomes an error message.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=icon%20pack")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                    context.showMessage(R.string.error_unknown)
                }
                // The dialog closes after either outcome.
                dismiss()
            }
            builder.setNegativeButton(R.string.button_cancel, null)
        }
    };

    abstract fun build(builder: DialogBuilder)
}
