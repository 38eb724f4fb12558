/*
 * Runs a subclass's suspending work as a single coroutine, cancelling any earlier job before each
 * launch. Restartable workers start their job in onStart and keep it running through onStop. Other
 * workers have their job cancelled and cleared on stop.
 */
package app.shortcuts

import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class JobController(
    flags: FlagStore,
    lifecycle: Lifecycle,
    ids: IntArray = intArrayOf(),
    keepAlive: Boolean = false,
    context: ExecutionContext = flags.navigator.defaultContext()
) : LifecycleWorker(flags, lifecycle, ids, keepAlive, context) {

    var job: Job? = null

    final override fun startJob(): Boolean {
        job?.cancel()
        job = scope.launch {
            runWork()
            // If the coroutine was cancelled during runWork, onWorkDone is skipped and job is left
            // for the canceller to reset or replace.
            if (!isActive) return@launch
            onWorkDone()
            job = null
        }
        return false
    }

    abstract suspend fun runWork()

    override fun onStart() {
        super.onStart()
        if (this is Restartable) {
            startJob()
        }
    }

    override fun onStop() {
        started = false
        // Restartable workers keep their job running across stops.
        if (this is Restartable) {
            return
        }
        job?.cancel()
        job = null
    }

}
