package app.shortcuts

/** Something that happens at [timestamp]; it counts only while valid. */
open class TimedItem(@JvmField val timestamp: Long) {
    open fun isValid() = timestamp > 0
}
