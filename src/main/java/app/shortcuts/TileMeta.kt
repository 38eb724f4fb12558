package app.shortcuts

/** The title a tile shows. */
class TileMeta(override val title: CharSequence) : TileModel
