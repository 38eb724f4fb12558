package app.shortcuts

import android.graphics.Rect
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Sets the view's padding to its [padding] at setup plus the insets that [callback] picks. */
class PaddingInsetsListener(
    private val callback: InsetsCallback,
    private val padding: Rect,
    @Suppress("unused") private val margin: Rect,
) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val add = callback.pickInsets(insets)
        view.setPadding(padding.left + add.left, padding.top + add.top, padding.right + add.right,
                padding.bottom + add.bottom)
        return insets
    }
}
