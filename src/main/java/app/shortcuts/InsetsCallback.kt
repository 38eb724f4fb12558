package app.shortcuts

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

/** Picks the part of the window insets that a view takes as padding or margin. */
fun interface InsetsCallback {
    fun pickInsets(insets: WindowInsetsCompat): Insets
}
