package launcher

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/** The keyboard's send action sends the reply. */
class EditorActionHandler(private val dialog: NotificationDialog) : TextView.OnEditorActionListener {
    /**
     * Other actions return false so the TextView's default handling still runs; a handled send
     * returns true to consume it.
     */
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEND) return false
        dialog.sendReply(view.text)
        return true
    }
}
