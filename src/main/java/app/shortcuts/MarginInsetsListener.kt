package app.shortcuts

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Sets the view's margins to its [margin] at setup plus the insets that [callback] picks. Layout
 * params without margins are left alone.
 */
class MarginInsetsListener(
    private val callback: InsetsCallback,
    @Suppress("unused") private val padding: Rect,
    private val margin: Rect,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return insets
        val add = callback.pickInsets(insets)
        params.setMargins(margin.left + add.left, margin.top + add.top, margin.right + add.right,
                margin.bottom + add.bottom)
        view.layoutParams = params
        return insets
    }
}
