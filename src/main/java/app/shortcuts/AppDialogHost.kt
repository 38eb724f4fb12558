package app.shortcuts

import java.util.concurrent.Executor

/** Runs work on the main thread, and shows dialogs for code that outlives an activity. */
interface AppDialogHost : Executor, DialogHost
