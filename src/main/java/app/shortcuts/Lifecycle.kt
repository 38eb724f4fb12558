package app.shortcuts

import java.util.Collections
import java.util.WeakHashMap

/** The parts of the launcher whose work starts and stops with them; each tells its contexts. */
enum class Lifecycle {
    HOME,
    CUSTOM_ICON_SEARCH;

    private val contexts: MutableSet<ExecutionContext> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

    var started = false
        private set

    /** Adds [context]; made while the part runs, it starts with the part's next start. */
    fun add(context: ExecutionContext) {
        contexts += context
    }

    fun start() {
        started = true
        synchronized(contexts) { contexts.toList() }.forEach { it.onStart() }
    }

    fun stop() {
        started = false
        synchronized(contexts) { contexts.toList() }.forEach { it.onStop() }
    }
}
