package app.shortcuts

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/** Holds the dialog builder under the name BatteryPreviewInitializer uses. */
object AppDialog {
    open class DialogBuilder(context: Context, scope: CoroutineScope, onClose: () -> Unit) :
        app.shortcuts.DialogBuilder.Content(context, scope, onClose) {
        companion object {
            /** addToggle with the default arguments in the form Java callers use. */
            @JvmStatic
            fun addToggle(
                builder: app.shortcuts.DialogBuilder, gate: Gate, checked: Boolean, dismissOnChange: Boolean,
                text: CharSequence?, onChange: ((Boolean) -> Unit)?, mask: Int,
            ) = builder.addToggle(gate, checked, dismissOnChange && mask and 4 == 0, text.takeIf { mask and 8 == 0 }, onChange.takeIf { mask and 16 == 0 })
        }
    }
}
