package launcher

/** Resizes a home-screen widget from the panel's slider. */
interface WidgetResizer {
    fun sizeSpec(): SizeSpec

    fun resize(size: Float)

    /** The sizes the widget takes, from [range]'s start to its end, and its [current] one. */
    class SizeSpec(@JvmField val range: Range, @JvmField val current: Float)

    class Range(@JvmField val from: Float, @JvmField val to: Float)
}
