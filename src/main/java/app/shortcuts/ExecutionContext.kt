package app.shortcuts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlin.coroutines.CoroutineContext

/**
 * A context work runs in, inside its [parent] (or the app's scope): a part of [lifecycle] that starts
 * and stops with it and works on the items [ids]; [keepAlive] tells its work to outlive stops.
 * Attached, it is [active].
 */
open class ExecutionContext(
    @JvmField val screen: FlagStore,
    @JvmField val lifecycle: Lifecycle,
    @JvmField val ids: IntArray? = null,
    @JvmField val keepAlive: Boolean = false,
    @JvmField val parent: ExecutionContext? = null,
) : CoroutineScope {
    /** The form Java callers use for the default arguments (bits 4 and 8 of [mask]). */
    constructor(screen: FlagStore, lifecycle: Lifecycle, ids: IntArray?, keepAlive: Boolean, parent: ExecutionContext?, mask: Int) :
        this(screen, lifecycle, ids.takeIf { mask and 4 == 0 }, keepAlive && mask and 8 == 0, parent)

    private val job = SupervisorJob((parent ?: screen).coroutineContext.job)

    override val coroutineContext: CoroutineContext = (parent ?: screen).coroutineContext + job

    @JvmField
    var active = false

    @JvmField
    var started = false

    init {
        lifecycle.add(this)
    }

    open fun onAttached() {
        active = true
    }

    open fun onStart() {
        started = true
    }

    open fun onStop() {
        started = false
    }
}

/** A context for work that names none: one of the home screen, in the app's scope. */
fun AppDialogHost.defaultContext() = ExecutionContext(FlagStore.instance, Lifecycle.HOME)
