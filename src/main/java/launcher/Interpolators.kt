package launcher

import android.view.animation.Interpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/** The material motion curves: leaving the screen, and moving on it. */
object Interpolators {
    @JvmField val EXIT: Interpolator = FastOutLinearInInterpolator()
    @JvmField val MOVE: Interpolator = FastOutSlowInInterpolator()
}
