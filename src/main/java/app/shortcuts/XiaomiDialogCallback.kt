package app.shortcuts

import dralalio.launcher.R

/** The dialog about MIUI 12's full-screen gestures; its button marks the prompt done. */
class XiaomiDialogCallback(private val manager: OnboardingManager) : (DialogBuilder) -> Unit {
    override fun invoke(builder: DialogBuilder) {
        builder.setTitle(R.string.dialog_xiaomi_gesture_navigation_title)
        builder.setMessage(R.string.dialog_xiaomi_gesture_navigation_summary)
        builder.addButton(R.string.button_okay, dismissOnClick = true) { manager.setFlag(4096L, true) }
    }
}
