package app.shortcuts

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import dralalio.launcher.R
import java.util.TreeMap

/**
 * The home screen's prompt container. Prompt sources (the onboarding and the Sesame integration)
 * tell it through [onPromptChanged] that the prompt of an action may have to
 * show or hide; it keeps a row for each prompt its source wants shown, in the order of the
 * actions, and shows them in the home view it is attached to. A row's button runs its action.
 */
class LauncherRoot : OnboardingListener, Prompt.Host {
    private val rows = TreeMap<SesameAction, Prompt>()
    private var list: LinearLayout? = null

    /** The prompts shown now. */
    val prompts: List<Prompt>
        get() = rows.values.toList()

    override fun onPromptChanged(action: SesameAction, prompts: OnboardingPrompts) {
        if (prompts.shouldShowPrompt(action)) {
            if (rows.containsKey(action)) return
            rows[action] = prompts.createPrompt(action, this)
        } else if (rows.remove(action) == null) {
            return
        }
        render()
    }

    /** Shows the rows at the bottom of [parent], a view of the home screen. */
    fun attach(parent: ViewGroup) {
        list?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val view = LinearLayout(parent.context).apply { orientation = LinearLayout.VERTICAL }
        parent.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        list = view
        render()
    }

    private fun render() {
        val list = list ?: return
        list.removeAllViews()
        val context = list.context
        for (prompt in rows.values) {
            val row = LayoutInflater.from(context).inflate(R.layout.prompt_row, list, false)
            val icon = row.findViewById<ImageView>(R.id.prompt_icon)!!
            if (prompt.iconDrawable != null) icon.setImageDrawable(prompt.iconDrawable) else icon.setImageResource(prompt.icon)
            row.findViewById<TextView>(R.id.prompt_text)!!.text = prompt.textString ?: context.getText(prompt.text)
            row.findViewById<Button>(R.id.prompt_button)!!.apply {
                text = prompt.buttonString ?: context.getText(prompt.button)
                setOnClickListener { prompt.run(it) }
            }
            list.addView(row)
        }
    }
}
