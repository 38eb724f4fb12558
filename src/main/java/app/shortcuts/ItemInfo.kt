package app.shortcuts

/** The values of an item's row to write back through ItemDatabase.Session. */
class ItemInfo(@JvmField val id: Int, @JvmField var flags: Int, @JvmField var appWidgetId: Int)
