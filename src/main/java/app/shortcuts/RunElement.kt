package app.shortcuts

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Marks a coroutine context in which [ViewUtils.runInContext] work runs. */
class RunElement : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<RunElement>
}
