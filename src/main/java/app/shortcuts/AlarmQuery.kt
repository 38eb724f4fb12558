package app.shortcuts

/** Asks for a timed mark on [item] at [date]. */
data class AlarmQuery(@JvmField val date: Long, @JvmField val item: ItemKey)
