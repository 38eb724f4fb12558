package dralalio.launcher.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.sign

/**
 * A frame that follows a vertical over-scroll of its scrolling content with a damped drag. When a
 * drag past the dismiss distance ends, its [listeners] are told to dismiss; a shorter one springs back.
 */
class ElasticDragDismissFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface DragListener {
        /** [rawOffset] is the drag's share of the dismiss distance; the elastic values are damped. */
        fun onDrag(elasticOffset: Float, elasticOffsetPixels: Float, rawOffset: Float, rawOffsetPixels: Float)

        fun onDragDismissed()
    }

    @JvmField val listeners = ArrayList<DragListener>()
    private val dismissDistance = 112 * resources.displayMetrics.density
    private var dragged = 0f

    override fun onStartNestedScroll(child: View, target: View, axes: Int) = axes and SCROLL_AXIS_VERTICAL != 0

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // A scroll back towards the rest position moves the frame first.
        if (dragged > 0 && dy > 0 || dragged < 0 && dy < 0) {
            drag(-dy.toFloat())
            consumed[1] = dy
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) =
        drag(-dyUnconsumed.toFloat())

    override fun onStopNestedScroll(child: View) {
        if (abs(dragged) >= dismissDistance) {
            listeners.toList().forEach { it.onDragDismissed() }
        } else {
            animate().translationY(0f).setDuration(200L).start()
        }
        dragged = 0f
    }

    private fun drag(by: Float) {
        if (by == 0f) return
        val next = dragged + by
        dragged = if (next * dragged < 0) 0f else next
        val raw = dragged / dismissDistance
        val elastic = log10(1 + abs(raw)) * sign(raw)
        translationY = elastic * dismissDistance
        listeners.toList().forEach { it.onDrag(elastic, translationY, raw, dragged) }
    }
}
