package app.shortcuts

/** Hears that a search's icons changed. */
fun interface IconListener {
    fun onIconsChanged()
}
