package app.shortcuts

/**
 * The caller's state for [ViewUtils.runInContext]: work runs at once on the main thread when no
 * dispatch is needed, else on a dispatcher of [RunDispatchers].
 */
class RunState(@JvmField val isMainThread: Boolean, @JvmField val isDispatchNeeded: Boolean)
