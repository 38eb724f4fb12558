package app.shortcuts

/** Hears that the launcher store changed. */
fun interface LauncherListener {
    fun onStoreChanged()
}
