package app.shortcuts

/** What the home list's presenter keeps: the ids of the hosts whose tiles are checked. */
class LauncherState {
    @JvmField
    val checked = HashSet<Int>()
}
