package app.shortcuts

import android.graphics.Rect

/** Where a launch starts from on the screen. */
class LaunchParams(@JvmField val sourceBounds: Rect?)
