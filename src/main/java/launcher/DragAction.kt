package launcher

import android.view.DragEvent

/** The DragEvent actions the notification panel follows. */
object DragAction {
    const val ACTION_DRAG_ENTERED = DragEvent.ACTION_DRAG_ENTERED
    const val ACTION_DRAG_EXITED = DragEvent.ACTION_DRAG_EXITED
}
