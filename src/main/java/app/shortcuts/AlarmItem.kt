package app.shortcuts

/** A timed mark on an item (a row of the Oc table), at [date]. */
data class AlarmItem(@JvmField val date: Long, @JvmField val item: ItemKey, @JvmField val flags: Int)
