package app.shortcuts

/** A drag on the home screen. */
open class DragState
