package dralalio.launcher.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The scrim behind a dialog drawn in its activity's views; a tap on it closes the dialog. */
class DialogDismissView(context: Context, attrs: AttributeSet?) : View(context, attrs)
