package launcher

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** The panel shows as its reveal starts; once revealed, it moves by animation. */
class RevealListener(private val dialog: NotificationDialog) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        dialog.rootView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        dialog.animateMove = true
    }
}
