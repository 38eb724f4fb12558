package app.shortcuts

import java.util.concurrent.ConcurrentHashMap

/** The ranks of the used apps' activity classes, the most used first (0); the store sets them. */
object RankSource {
    private val ranks = ConcurrentHashMap<String, Int>()

    fun ranks(): Map<String, Int> = ranks

    fun update(classNamesByUse: List<String>) {
        ranks.clear()
        classNamesByUse.forEachIndexed { rank, className -> ranks.putIfAbsent(className, rank) }
    }
}
