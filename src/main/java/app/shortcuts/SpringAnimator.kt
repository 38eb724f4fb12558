package app.shortcuts

import android.view.View

/** The spring animation of one [property] of [view]: [spring] is its spring. */
class SpringAnimator(@JvmField val view: View, @JvmField val property: ViewAnimation.Property) {
    @JvmField
    var spring: SpringConfig? = null
}
