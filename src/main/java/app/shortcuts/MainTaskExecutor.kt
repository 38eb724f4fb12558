package app.shortcuts

import android.os.Looper

/** Runs tasks on the main thread: in place there, posted from any other thread. */
object MainTaskExecutor : TaskExecutor {
    private val handler = MainThreadHandler(Looper.getMainLooper())

    override fun needsDispatch(context: ContextMap) = Looper.myLooper() != Looper.getMainLooper()

    override fun dispatch(context: ContextMap, task: Runnable) {
        handler.post(task)
    }
}
