package app.shortcuts

/** How strongly a menu row shows: its [alpha]. */
class RowStyle(@JvmField val alpha: Float)
