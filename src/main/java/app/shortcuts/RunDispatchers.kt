package app.shortcuts

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/** Where [ViewUtils.runInContext] sends work that it doesn't run at once. */
object RunDispatchers {
    /** Foreground work: the main thread. */
    @JvmStatic
    fun primary(@Suppress("UNUSED_PARAMETER") state: RunState): CoroutineContext = Dispatchers.Main

    /** Background work: the IO threads. */
    @JvmStatic
    fun fallback(@Suppress("UNUSED_PARAMETER") state: RunState): CoroutineContext = Dispatchers.IO
}
