package app.shortcuts

/** A tile of the home screen; it is locked while its owner keeps the tiles in place. */
open class BaseTile(@JvmField val owner: TileOwner) {
    open fun isLocked() = owner.tilesLocked
}
