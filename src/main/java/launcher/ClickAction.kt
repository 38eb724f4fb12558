package launcher

import android.view.View

/** A click in the notification panel: clear all (2) on the model, close (3) on the dialog. */
class ClickAction(private val target: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            2 -> (target as NotificationDialogModel).clearAll()
            3 -> (target as NotificationDialog).dismiss()
        }
    }
}
