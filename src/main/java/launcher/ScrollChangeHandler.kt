package launcher

import android.view.View

/** Scrolling the list takes the focus from the reply field, and so hides the keyboard. */
class ScrollChangeHandler(private val dialog: NotificationDialog) : View.OnScrollChangeListener {
    override fun onScrollChange(view: View, x: Int, y: Int, oldX: Int, oldY: Int) = dialog.replyEditText.clearFocus()
}
