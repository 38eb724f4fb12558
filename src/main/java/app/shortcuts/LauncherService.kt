package app.shortcuts

import android.content.Context

/** The launcher's [StateSource], as the app component receives it. */
class LauncherService(context: Context) : StateSource(context)
