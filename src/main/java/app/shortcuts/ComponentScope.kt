package app.shortcuts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The app's coroutine scope: it runs on the main thread and lives as long as the app. */
class ComponentScope : OwnerScope, CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
