package launcher

import app.shortcuts.BaseLauncherActivity

/** The activity a [BaseDialog] draws in: one of the launcher's own activities. */
typealias HostActivity = BaseLauncherActivity
