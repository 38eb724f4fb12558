package app.shortcuts

/** An item the launcher keeps on the home screen (pinned) or not, of the user with serial [serial]. */
interface ShortcutItem {
    val isPinned: Boolean

    fun serial(): Long
}
