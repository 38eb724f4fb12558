package app.shortcuts

import android.content.Intent

/** An intent for the launcher to act on; when [async], off the main thread. */
class IntentRequest(@JvmField val intent: Intent, @JvmField val async: Boolean = false)
