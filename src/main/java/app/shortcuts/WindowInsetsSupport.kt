package app.shortcuts

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat

/** Window insets listeners for views, through AndroidX's ViewCompat. */
class WindowInsetsSupport private constructor() {
    fun setOnApplyListener(view: View, listener: OnApplyWindowInsetsListener?) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener)
    }

    companion object {
        @JvmField
        val impl = WindowInsetsSupport()
    }
}
