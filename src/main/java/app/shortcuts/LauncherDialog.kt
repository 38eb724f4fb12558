package app.shortcuts

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/** Holds the dialog builder that the dialog manager makes. */
object LauncherDialog {
    class Builder(context: Context, scope: CoroutineScope, onClose: () -> Unit) : DialogBuilder(context, scope, onClose) {
        /** The text field that [input] added, null without one. */
        var inputField: EditText? = null
            private set

        /** A picture that [load] gives; with [show] its place shows while it loads, else it shows once loaded. */
        fun action(show: Boolean = true, load: suspend () -> Drawable) {
            val view = ImageView(context).apply { visibility = if (show) View.VISIBLE else View.GONE }
            content.addView(view)
            scope.launch(start = CoroutineStart.UNDISPATCHED) {
                view.setImageDrawable(load())
                view.visibility = View.VISIBLE
            }
        }

        /** A one-line text field holding [initialValue]; with [actionButton] the keyboard shows a done key. */
        fun input(initialValue: String = "", actionButton: Boolean = true) {
            inputField = EditText(context).apply {
                setSingleLine()
                setText(initialValue)
                imeOptions = if (actionButton) EditorInfo.IME_ACTION_DONE else EditorInfo.IME_ACTION_NONE
            }.also { content.addView(it) }
        }
    }
}
