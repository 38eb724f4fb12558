package app.shortcuts

import dralalio.launcher.R

/** The screen about the alphabet on the left edge of the app list. */
object LeftAlphabetScreen : (DialogBuilder) -> Unit {
    override fun invoke(builder: DialogBuilder) {
        builder.setTitle(R.string.left_alphabet_title)
        builder.setMessage(R.string.left_alphabet_onboarding_message)
        builder.addButton(R.string.button_okay)
    }
}
