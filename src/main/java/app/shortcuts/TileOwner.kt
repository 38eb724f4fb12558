package app.shortcuts

/** What holds tiles: whether they stay in place. */
interface TileOwner {
    val tilesLocked: Boolean
}
