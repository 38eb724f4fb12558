/*
 * Fills a DialogBuilder with a fixed error dialog. The dialog has the unknown-error title and the
 * shortcut-not-default message, an okay button wired to DismissAction(null), and a cancel button
 * with no handler.
 */
package app.shortcuts

import dralalio.launcher.R

internal object ShowErrorDialog : Function1<DialogBuilder, Unit> {

    override fun invoke(builder: DialogBuilder) {
        builder.setTitle(R.string.error_unknown)
        builder.setMessage(R.string.error_shortcut_not_default)
        builder.addButton(R.string.button_okay, onClick = DismissAction(null))
        builder.setNegativeButton(R.string.button_cancel, null)
    }

}
