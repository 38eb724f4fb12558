package app.shortcuts

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import kotlin.math.roundToInt

/**
 * A card's rounded background. With [useCompatPadding] it keeps the room of a [shadowSize] shadow
 * (and, with [preventCorner], of the corners) free inside its bounds.
 */
class CardBackground(@ColorInt color: Int, @JvmField var radius: Float) : Drawable() {
    @JvmField
    var shadowSize = 0f
    @JvmField
    var useCompatPadding = false
    @JvmField
    var preventCorner = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).also { it.color = color }

    /** The rounded rectangle that is drawn. */
    @JvmField
    val shape = RectF()

    /** Lays the shape out in [bounds], or in the current bounds when null. */
    fun updatePath(bounds: Rect?) {
        shape.set(bounds ?: getBounds())
        if (useCompatPadding) {
            shape.inset(CardMath.horizontalPadding(shadowSize, radius, preventCorner),
                    CardMath.verticalPadding(shadowSize, radius, preventCorner))
        }
    }

    override fun onBoundsChange(bounds: Rect) = updatePath(bounds)

    override fun draw(canvas: Canvas) = canvas.drawRoundRect(shape, radius, radius, paint)

    override fun getOutline(outline: Outline) {
        outline.setRoundRect(shape.left.roundToInt(), shape.top.roundToInt(), shape.right.roundToInt(),
                shape.bottom.roundToInt(), radius)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
