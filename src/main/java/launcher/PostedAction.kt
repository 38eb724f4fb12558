package launcher

import android.animation.Animator

/** Work posted by the notification panel: start the reveal (7), or place the panel again after a move (6). */
class PostedAction(private val target: Any, private val id: Int) : Runnable {
    override fun run() {
        when (id) {
            7 -> (target as Animator).start()
            6 -> (target as NotificationDialog).updatePosition()
        }
    }
}
