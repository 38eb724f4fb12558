package app.shortcuts

import android.content.Context
import android.os.Bundle
import android.view.View

/** The options an activity start passes on: grown out of the pressed view, or plain ones. */
object ActivityOptionsFactory {
    /** The options of a start from [view]; null without a view. */
    fun getBundle(view: View?): Bundle? = BundleDefaults.of(view)

    fun defaultBundle(context: Context): Bundle = ActivityOptionsHelper.makeDefault(context)

    /** [defaultBundle] under the name the share chooser uses. */
    fun makeBundle(context: Context): Bundle = defaultBundle(context)
}
