package app.shortcuts

/** Where an entry stands: its feed and its index there. */
data class ResolveKey(@JvmField val feedId: Int, @JvmField val index: Int)
