package app.shortcuts

/** The key of a stored item: its row [id] in the table of its [type]. */
data class ItemKey(@JvmField val id: Int, @JvmField val type: Int) {
    /** The key in one int: the type in the top 8 bits, the id in the low 24. */
    fun hashValue(): Int = type shl 24 or id

    companion object {
        const val APP = 0
        const val SHORTCUT = 1
        const val WIDGET = 2
    }
}
