package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of the app, as ServiceLookup resolves it. */
interface OwnerScope : CoroutineScope
