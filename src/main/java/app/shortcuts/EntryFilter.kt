package app.shortcuts

/** Picks feed entries. */
fun interface EntryFilter {
    fun matches(entry: LauncherEntry): Boolean
}
