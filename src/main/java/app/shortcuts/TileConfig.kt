package app.shortcuts

/** How a tile shows: the layout it is drawn with while it is dragged. */
class TileConfig(@JvmField val dragLayout: Int)
