package app.shortcuts

import android.widget.EditText

/**
 * A text field of a setting: as the field's focus changes, [handler] refreshes it by the rule of
 * [FocusChangeHandler], which reads whether the setting of [target] is on.
 */
class TextFieldController(@JvmField val target: Target, @JvmField val editText: EditText, @JvmField val handler: Handler) {
    /** What the field belongs to, and its setting. */
    class Target(@JvmField val settings: Toggleable)

    fun interface Handler {
        fun refresh()
    }

    init {
        editText.onFocusChangeListener = FocusChangeHandler(this, 1)
    }
}
