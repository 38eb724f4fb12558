package app.shortcuts

import dralalio.launcher.R

/** Tells that selecting more than one item of a menu is a pro feature. */
class RestrictionNotice {
    fun show() = FlagStore.instance.context.showMessage(R.string.menu_selection_restricted)
}
