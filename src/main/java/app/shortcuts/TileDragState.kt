package app.shortcuts

/** The drag of a tile: the host it comes from and how it was started. */
class TileDragState : DragState() {
    @JvmField
    var host: ReplyHost? = null

    @JvmField
    var config: TileConfig? = null

    @JvmField
    var selectable = false

    /** The tile stays at its place too when it drops. */
    @JvmField
    var copy = false

    /** The source host hides while the tile is dragged. */
    @JvmField
    var hideSource = false
}
