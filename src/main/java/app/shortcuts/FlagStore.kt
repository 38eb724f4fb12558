package app.shortcuts

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import org.koin.core.context.GlobalContext
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app component: the app-wide services that activities, items and dialogs read, and the
 * app's coroutine scope. There is one, [LauncherComponent], made by Koin.
 */
abstract class FlagStore(
    scope: CoroutineScope,
    @JvmField val context: Context,
    @JvmField val preferences: SharedPreferences,
    @JvmField val settingsState: SettingsState,
    @JvmField val dialogScope: DialogScope,
    @JvmField val stateSource: StateSource,
    @JvmField val navigator: DialogNavigator,
) : CoroutineScope by scope {
    @JvmField
    val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)

    /** The id of the host whose tile is being dragged, 0 while none is. */
    @JvmField
    val draggedHostId = AtomicInteger()

    /** Where dragged tiles are dropped. */
    @JvmField
    val dragLayout = DragLayout()

    /** The flows the screen's parts share. */
    @JvmField
    val iconSearchState = IconSearchState()

    /** The usage tracker. */
    @JvmField
    val tracker: ShortcutTracker = GlobalContext.get().get()

    /** The items that item menus offer and act on. */
    @JvmField
    val repository: ItemRepository = GlobalContext.get().get()

    /** The gate of the pro features, as the item menu reads it. */
    @JvmField
    val resizeSlider: EventHub = GlobalContext.get().get()

    /** The colours of the app's theme. */
    @JvmField
    val themeManager = ThemeManager(context)

    init {
        instance = this
    }

    companion object {
        /** The app's component, once Koin made it. */
        @JvmStatic
        lateinit var instance: FlagStore
    }
}
