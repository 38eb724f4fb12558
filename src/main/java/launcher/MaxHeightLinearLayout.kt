package launcher

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import kotlin.math.min

/** A LinearLayout no taller than the height [setMaxHeight] gives. */
class MaxHeightLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var maxHeight = Int.MAX_VALUE

    fun setMaxHeight(height: Int) {
        maxHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = MeasureSpec.getSize(heightMeasureSpec)
        // Example: the parent offers EXACTLY 1200 with maxHeight 800, giving AT_MOST 800; an
        // UNSPECIFIED spec gives AT_MOST maxHeight, which is Int.MAX_VALUE until setMaxHeight is
        // called.
        val height = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight else min(size, maxHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST))
    }
}
