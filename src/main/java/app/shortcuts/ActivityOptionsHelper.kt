package app.shortcuts

import android.app.ActivityOptions
import android.content.Context
import android.os.Bundle

/** Builds the option bundles that activity starts pass on. */
object ActivityOptionsHelper {
    @JvmStatic
    fun makeBundle(options: ActivityOptions?): Bundle? = options?.toBundle()

    /** Plain options with no transition of their own. */
    @JvmStatic
    fun makeDefault(context: Context): Bundle = ActivityOptions.makeBasic().toBundle()
}
