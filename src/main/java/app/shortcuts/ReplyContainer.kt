package app.shortcuts

/** The [DialogHost] under the name the Sesame sheet shows on. */
class ReplyContainer(host: DialogHost) : DialogHost by host {
    companion object {
        /** [DialogHost.show] in the form Java callers use for the default arguments. */
        @JvmName("show\$default")
        fun showDefault(container: ReplyContainer, addToHistory: Boolean, onDismiss: (() -> Unit)?, block: (DialogBuilder) -> Unit, mask: Int, marker: Any?) =
            DialogHost.DefaultImpls.showDefault(container, addToHistory, onDismiss, block, mask, marker)
    }
}
