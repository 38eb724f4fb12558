package app.shortcuts

/** The dialog state that shows a screen of the launcher, kept to come back to. */
class ScreenRequest(screen: (DialogBuilder) -> Unit) : DialogState(screen)
