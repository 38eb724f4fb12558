package app.shortcuts

/** An entry of a home feed (a row of the Feed table): the item at [index] of feed [feedId]. */
data class LauncherEntry(@JvmField val feedId: Int, @JvmField val type: Int, @JvmField val index: Int, @JvmField val item: ItemKey)
