package app.shortcuts

/** A copy of the store's feed entries and items at one time. */
class StoreSnapshot(@JvmField val entries: List<LauncherEntry>, @JvmField val items: List<LauncherItem>)
