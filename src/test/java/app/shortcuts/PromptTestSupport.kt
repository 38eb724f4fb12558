package app.shortcuts

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** Views and dialogs of the home screen, for the prompt, weather, Sesame and settings tests. */
fun views(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

fun texts(view: View) = views(view).filterIsInstance<TextView>().map { it.text.toString() }

/** The dialog shown on [host] now. */
fun dialog(host: DialogHost): AlertDialog {
    shadowOf(Looper.getMainLooper()).idle()
    return host.currentEntry!!.dialog as AlertDialog
}

fun dialogTexts(host: DialogHost) = texts(dialog(host).window!!.decorView)

/** Presses the button of the home screen's prompt row whose text is [text]. */
fun pressPrompt(home: BaseLauncherActivity, text: Int) {
    val label = RuntimeEnvironment.getApplication().getString(text)
    val row = views(home.window.decorView).first { it is TextView && it.text.toString() == label }.parent as View
    row.findViewById<View>(dralalio.launcher.R.id.prompt_button)!!.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Whether the dialog shown on [host] holds the text [text]. */
fun shows(host: DialogHost, text: Int) =
    RuntimeEnvironment.getApplication().getString(text).let { s -> dialogTexts(host).any { it.contains(s) } }
