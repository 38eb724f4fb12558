package launcher

import android.view.View

/** A button of the notification panel: send the reply (0), or done with the widget's size (1), which closes it. */
class DialogClickAction(private val dialog: NotificationDialog, private val id: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> dialog.sendReply(dialog.replyEditText.text)
            1 -> dialog.dismiss()
        }
    }
}
