/*
 * Names the view properties as fixed tokens compared by identity, since Property does not override
 * equals; the internal constructor keeps new ones from being made outside this module.
 */
package app.shortcuts

/** The view properties that springs animate; [ViewUtils.springAnimation] keeps one spring each. */
object ViewAnimation {
    class Property internal constructor(private val name: String) {
        /**
         * The name only serves as text, for instance in the error for an unknown property.
         */
        override fun toString() = name
    }

    @JvmField val TRANSLATION_X = Property("translationX")
    @JvmField val TRANSLATION_Y = Property("translationY")
    @JvmField val TRANSLATION_Z = Property("translationZ")
    @JvmField val SCALE_X = Property("scaleX")
    @JvmField val SCALE_Y = Property("scaleY")
    @JvmField val ROTATION = Property("rotation")
    @JvmField val ROTATION_X = Property("rotationX")
    @JvmField val ROTATION_Y = Property("rotationY")
    @JvmField val X = Property("x")
    @JvmField val Y = Property("y")
    @JvmField val Z = Property("z")
    @JvmField val ALPHA = Property("alpha")
    @JvmField val SCROLL_X = Property("scrollX")
    @JvmField val SCROLL_Y = Property("scrollY")
}
