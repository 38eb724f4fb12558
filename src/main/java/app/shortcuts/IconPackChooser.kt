/*
 * Shows two dialogs: a list of icon packs, where each row closes the dialog and hands its entry to
 * the presenter, and a searchable picker over one pack's icons. In the picker, the search source
 * fills its results and the listener rebuilds every row. Each row then loads its icon in a
 * coroutine, and a tap stores that icon as the target's custom icon.
 */
package app.shortcuts

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import dralalio.launcher.R
import kotlinx.coroutines.launch
import org.koin.core.component.get

/**
 * The icon choice of an item, or without one of the launcher-wide icon pack: the installed icon
 * packs, then reset, none and more, each handed to [IconPackPresenter.applyIconSelection]; and the
 * icon picker that a chosen pack opens.
 */
object IconPackChooser : KoinComponent {
    /** The action that icon packs' activities declare. */
    const val ACTION_ICON_PACK = "org.adw.launcher.THEMES"

    @JvmStatic
    fun show(target: LauncherItem?) {
        val context = get<Context>()
        val host = get<IconPackHost>()
        // Any activity that answers the icon pack action counts as a pack; its package becomes the
        // entry key and its label the row text.
        val packs = context.packageManager.queryIntentActivities(Intent(ACTION_ICON_PACK), 0)
            .map { IconPackEntry(it.activityInfo.packageName, it.loadLabel(context.packageManager)) }
        // The special entries carry marker strings in place of a package name, and they come after
        // the real packs.
        val special = listOf("~reset~" to R.string.icon_pack_reset, "~none~" to R.string.icon_pack_none, "~more~" to R.string.icon_packs_more)
            .map { IconPackEntry(it.first, context.getText(it.second)) }
        val presenter = IconPackPresenter(context, packs + special, get(), host, target, host.iconProvider.iconPack, get(), get(), get<IconProvider>(), get(), get(), get(), get())
        get<DialogScope>().showDialog {
            cancelable = true
            // A null target means the launcher-wide pack is being chosen.
            setTitle(if (target == null) R.string.pref_icon_pack else R.string.icon_pack_choose)
            for (entry in presenter.iconPacks) setLayout(R.layout.menu_row) { row ->
                MenuRows.bindPlain(row, entry.label, null, RowStyle(1f))
                row.setOnClickListener {
                    close()
                    IconPackPresenter.applyIconSelection(presenter, entry, target)
                }
            }
            setNegativeButton(R.string.button_cancel, null)
        }
    }

    /** The picker of [state]: the pack's icons of the apps whose labels hold the search; a pick becomes the target's custom icon. */
    @JvmStatic
    fun showPicker(state: IconPickerState) {
        val source = IconSearchSource(get()).apply { pack = state.resources }
        val search = CustomIconSearchItem(get(), source)
        get<DialogScope>().showDialog(onDismiss = { search.onReset() }) {
            cancelable = true
            setTitle(R.string.icon_pack_choose)
            setLayout(R.layout.icon_picker) { view ->
                val list = view.findViewById<LinearLayout>(R.id.icon_picker_list)!!
                // Runs after each search: it clears the list and shows the empty message only when
                // nothing matched.
                search.setListener {
                    list.removeAllViews()
                    view.findViewById<View>(R.id.icon_picker_none)!!.visibility = if (source.results.isEmpty()) View.VISIBLE else View.GONE
                    source.results.forEachIndexed { index, found ->
                        val row = list.inflate2(R.layout.menu_row).also(list::addView)
                        MenuRows.bindPlain(row, found.label, null, RowStyle(1f))
                        val icon = row.findViewById<ImageView>(R.id.icon).apply { visibility = View.VISIBLE }
                        // The source caches icons by index and clears them on each search, so an
                        // index stays tied to the current results.
                        search.launch { icon.setImageDrawable(search.loadIcon(index)) }
                        row.setOnClickListener {
                            // The pack's package and the found app's component go into the spec,
                            // so the provider later asks that pack for that component's drawable.
                            get<CustomIconStore>().setCustomIcon(state.target, IconPackIcon(state.resources.packageName, found.component))
                            close()
                        }
                    }
                }
                // Only the keyboard's search action runs a query, which is both kept on the search
                // item and passed to the source.
                view.findViewById<EditText>(R.id.icon_picker_query)!!.setEditorActionListener(intArrayOf(EditorInfo.IME_ACTION_SEARCH)) { field, _ ->
                    search.query = field.text.toString()
                    source.search(field.text.toString())
                }
                search.onAttached()
                // Every label contains the empty query, so the picker opens on all apps the pack
                // has an icon for.
                source.search("")
            }
            setNegativeButton(R.string.button_cancel, null)
        }
    }
}
