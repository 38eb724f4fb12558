package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/** Work of a part of the launcher, started with it; [startJob] runs it. */
abstract class LifecycleWorker(component: FlagStore, lifecycle: Lifecycle, ids: IntArray, keepAlive: Boolean, parent: ExecutionContext) :
    ExecutionContext(component, lifecycle, ids, keepAlive, parent) {
    /** The scope the work runs in. */
    val scope: CoroutineScope get() = this

    /** Starts the work; true when it already finished. */
    abstract fun startJob(): Boolean

    /** Runs when the work finished. */
    open fun onWorkDone() {}
}
