package app.shortcuts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts [block], work this activity starts, in the app's scope on the main thread. */
fun BaseLauncherActivity.launch(block: suspend CoroutineScope.() -> Unit) = component.launch(block = block)
