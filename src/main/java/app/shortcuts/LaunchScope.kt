package app.shortcuts

import kotlinx.coroutines.CoroutineScope

/** What a launch action runs in, such as a dialog button's [ActionScope]. */
interface LaunchScope : CoroutineScope
