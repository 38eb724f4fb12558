package app.shortcuts

import kotlinx.coroutines.flow.MutableStateFlow

/** The flows the screen's parts share. */
class IconSearchState {
    /** True while a search loads icons. */
    @JvmField
    val loadingFlow = MutableStateFlow(false)
}
