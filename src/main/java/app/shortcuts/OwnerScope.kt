package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of the app, as Koin hands it out (a [ComponentScope]). */
interface OwnerScope : CoroutineScope
