package app.shortcuts

/**
 * Shows the program's dialogs: the one dialog state that the navigator keeps, shown on whichever
 * launcher activity is started.
 */
@JvmDefaultWithoutCompatibility
interface DialogScope {
    /**
     * Shows the dialog that [block] builds, in place of the current one, or keeping the current
     * one to come back to when [addToHistory] is set. [onDismiss] runs when the dialog closes.
     */
    fun showDialog(addToHistory: Boolean = false, onDismiss: (() -> Unit)? = null, block: DialogBuilder.() -> Unit)

    /** Shows [state], keeping the current dialog to come back to. */
    fun navigateTo(state: DialogState, onDismiss: (() -> Unit)? = null)

    /** Shows the dialog of [destination]. */
    fun navigate(addToHistory: Boolean = false, onDismiss: (() -> Unit)? = null, destination: Destination) =
        showDialog(addToHistory, onDismiss) { destination.build(this) }

    /** The forms Java callers use for the default arguments. */
    object DefaultImpls {
        @JvmStatic
        fun showDialog(scope: DialogScope, addToHistory: Boolean, onDismiss: (() -> Unit)?, block: DialogBuilder.() -> Unit, mask: Int, marker: Any?) =
            scope.showDialog(addToHistory && mask and 1 == 0, onDismiss.takeIf { mask and 2 == 0 }, block)

        @JvmStatic
        fun navigate(scope: DialogScope, addToHistory: Boolean, onDismiss: (() -> Unit)?, destination: Destination, mask: Int, marker: Any?) =
            scope.navigate(addToHistory && mask and 1 == 0, onDismiss.takeIf { mask and 2 == 0 }, destination)

        @JvmStatic
        fun navigateTo(scope: DialogScope, state: DialogState, onDismiss: (() -> Unit)?, mask: Int, marker: Any?) =
            scope.navigateTo(state, onDismiss.takeIf { mask and 2 == 0 })
    }
}
