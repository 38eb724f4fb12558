package app.shortcuts

/** The launcher's [DialogNavigator], as the app component receives it. */
class LauncherController : DialogNavigator()
