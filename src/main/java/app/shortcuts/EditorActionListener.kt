package app.shortcuts

import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/**
 * Takes the editor actions in [ids]: hides the keyboard first when [dismissIme], then runs
 * [callback]. Other actions are left to the text field.
 */
class EditorActionListener(
    private val ids: IntArray,
    private val dismissIme: Boolean,
    private val callback: ActionCallback,
) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId !in ids) return false
        if (dismissIme) {
            view.context.getSystemService(InputMethodManager::class.java)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
        }
        callback.onAction(view, actionId)
        return true
    }
}
