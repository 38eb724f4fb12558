package app.shortcuts

/** Takes a tile dropped on the home screen. */
fun interface DropListener {
    fun onTileDropped(tile: LauncherTileItem)
}
