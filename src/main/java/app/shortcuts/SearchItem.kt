package app.shortcuts

import android.graphics.drawable.Drawable

/** A search shown as a row of icons: its title, its icons (loaded one by one) and its reset. */
interface SearchItem {
    fun setListener(listener: IconListener)

    /** The icon at [index] once loaded, else null. */
    fun getIcon(index: Int): Drawable?

    suspend fun loadIcon(index: Int): Drawable?

    fun getTitle(): TitleInfo

    fun isDismissible(): Boolean

    fun onReset()
}
