package app.shortcuts

/** Whether anything of an item menu is selected; the empty selection is the menu's default state. */
enum class SelectionState { EMPTY, SELECTED }
