package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/** The scope work runs in: an ExecutionContext. */
interface WorkScope : CoroutineScope
