package launcher

import android.view.View

/** The end of the panel's closing animation: it hides, and its views are free for the next panel. */
class EndAction(private val dialog: NotificationDialog, private val id: Int) : Runnable {
    override fun run() {
        dialog.rootView.visibility = View.GONE
        dialog.replyContainer.apply {
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        }
        dialog.state.attached = false
    }
}
