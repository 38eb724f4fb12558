package app.shortcuts

/** A serial descriptor that keeps the set of its element names. */
interface SerialNameCache {
    fun cachedNames(): Set<String>
}
