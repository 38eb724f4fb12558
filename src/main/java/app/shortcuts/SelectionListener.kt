package app.shortcuts

/** Hears what a selection fragment selected. */
fun interface SelectionListener<S> {
    fun onSelected(selection: S)
}
