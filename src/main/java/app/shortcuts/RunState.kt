package app.shortcuts

/**
 * The caller's state for [ViewUtils.runInContext]: work runs at once on the main thread when no
 * dispatch is needed, else on the main dispatcher or the IO one.
 */
class RunState(@JvmField val isMainThread: Boolean, @JvmField val isDispatchNeeded: Boolean)
