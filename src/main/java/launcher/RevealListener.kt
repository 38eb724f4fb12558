package launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** The panel shows as its reveal starts, and its reply becomes active; once revealed, it moves by animation. */
class RevealListener(private val dialog: NotificationDialog) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        dialog.rootView.visibility = View.VISIBLE
        dialog.model.setActive(true)
    }

    override fun onAnimationEnd(animation: Animator) {
        dialog.animateMove = true
    }
}
