package app.shortcuts

import android.content.ComponentName

/**
 * A dialog of the program: what builds it, what runs when it closes, and which activity shows it.
 */
open class DialogState(
    @JvmField val block: (DialogBuilder) -> Unit,
    @JvmField var onDismiss: (() -> Unit)? = null,
) {
    /** The component of the activity that showed this dialog last, null before it showed. */
    var component: ComponentName? = null
}
