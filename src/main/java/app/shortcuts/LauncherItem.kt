/*
 * Defines the common base for launcher entries, which pulls its context, dialog dispatcher,
 * settings and icon registry from Koin when it is built. Equality and hashing depend only on the
 * item key, while a per-instance uid from a shared counter tells apart separate objects with the
 * same key. Icons are created lazily on the IO dispatcher, cached on the item and, for cacheable
 * items, recorded in the registry as weak references. Subclasses override the capability flags and
 * supply launching and icon creation, and three companion comparators order items, with the
 * preferences picking between smart and alphabetical sorting.
 */
package app.shortcuts

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import dralalio.launcher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.get
import java.lang.ref.WeakReference
import java.util.Comparator
import java.util.concurrent.atomic.AtomicInteger

abstract class LauncherItem(
    val parent: ParentContainer,
    @JvmField
    val component: ComponentKey,
    val key: ItemKey,
    val kind: String,
    @JvmField
    val label: String,
    val position: Int = 0,
    val title: Title,
    val rank: Int = 0
) : KoinComponent {

    companion object {
        @JvmField
        val rankComparator: Comparator<LauncherItem> = RankComparator()
        val smartSortComparator: Comparator<LauncherItem> = SmartSortComparator()
        val alphabeticalComparator: Comparator<LauncherItem> = AlphabeticalComparator()

        /**
         * A missing preference reads as true, so smart sorting applies unless it has been turned
         * off.
         */
        fun comparatorFor(preferences: SharedPreferences): Comparator<LauncherItem> {
            return if (preferences.getBoolean("dralalio.launcher.key.SMART_SORT", true)) smartSortComparator else alphabeticalComparator
        }

        /**
         * Shared by every instance, so each constructed item takes the next value in order.
         */
        private val idCounter = AtomicInteger(0)
    }

    private val context: Context = get()

    protected val dispatcher: DialogDispatcher = get()

    private val settings: SettingsState = get()

    protected val registry: IconRegistry = get()

    val uid = idCounter.getAndIncrement()

    internal var icon: Drawable? = null

    protected var userSerial = 0L

    open fun isEnabled() = true

    open fun isSelectable() = true

    /**
     * Subclasses that can be opened must override this, because the default throws.
     */
    open fun onOpen(host: FlagStore) {
        throw UnsupportedOperationException()
    }

    open fun onItemSelected(host: FlagStore, iconBounds: Rect, iconBundle: Bundle) {}

    open fun isRemovable() = false

    open fun isPinnable() = this is ShortcutItem

    open fun isLocked() = false

    open fun canDrag() = true

    open fun canDrop() = false

    open fun isPersistable() = this is ShortcutItem

    open fun isCacheable() = false

    open fun isHidden() = false

    protected abstract fun createIcon(context: Context?): Drawable?

    fun hasSameUid(other: LauncherItem): Boolean {
        return uid == other.uid
    }

    /**
     * The checks throw IllegalStateException. The id must be nonzero and fit in 24 bits, so
     * 0x1000000 fails because shifting it right by 24 gives 1. The type must fit in 8 bits.
     * Returning this allows chaining.
     */
    fun requirePersistable(): LauncherItem {
        check(key.id != 0) { "SubId of $key is 0" }
        check(key.id.ushr(24) == 0) { "SubId of $key exceeds bit range" }
        check(key.type.ushr(8) == 0) { "Type of $key type exceeds bit range" }
        check(isPersistable()) { "$this is not persistable because isPersistable is false." }
        return this
    }

    /**
     * Kind, label and uid are ignored here, so two items with equal keys count as duplicates in
     * sets and maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LauncherItem) {
            return false
        }
        return key == other.key
    }

    override fun hashCode(): Int {
        return key.hashValue()
    }

    override fun toString(): String {
        return "$kind($key)"
    }

    abstract fun launch(host: FlagStore, view: View? = null, options: LaunchParams? = null, bundle: Bundle? = ActivityOptionsFactory.getBundle(view))

    // Returns the cached icon, or creates it off the caller's thread and caches it.
    suspend fun loadIcon(context: Context?): Drawable {
        // Reading the field once means the null check and the return see the same value.
        val cached = icon
        if (cached != null) {
            return cached
        }
        val drawable = withContext(Dispatchers.IO) {
            // A null from createIcon becomes a transparent drawable, so callers always get a
            // drawable and the empty result is cached instead of being retried.
            createIcon(context) ?: ColorDrawable(Color.TRANSPARENT)
        }
        icon = drawable
        if (isCacheable()) {
            // A weak reference lets the registry see the item without keeping it alive.
            registry.items.add(WeakReference(this))
        }
        return drawable
    }

    protected suspend fun confirmationDialog(mode: Int, initialText: String): Boolean {
        // Returns true only for a POSITIVE result, and the dialog icon comes from the same cached
        // loadIcon path.
        return dispatcher.showConfirmation { builder: LauncherDialog.Builder ->
            builder.setTitle(kind)
            builder.action(show = false) { loadIcon(context) }
            builder.input(initialValue = initialText, actionButton = false)
            builder.addButton(R.string.button_okay)
            builder.setNegativeButton(R.string.button_cancel, null)
        } == DialogResults.POSITIVE
    }

    private class RankComparator : Comparator<LauncherItem> {
        override fun compare(a: LauncherItem, b: LauncherItem): Int {
            // Higher rank sorts first: with a.rank 1 and b.rank 5 the result is 4, so b comes
            // before a.
            val rankDiff = b.rank - a.rank
            if (rankDiff != 0) return rankDiff

            // Classes that are not in the map get Int.MAX_VALUE, so they sort after the classes
            // that are listed.
            val aRank = ranks[a.component.className] ?: Int.MAX_VALUE
            val bRank = ranks[b.component.className] ?: Int.MAX_VALUE
            val classRankDiff = aRank - bRank
            if (classRankDiff != 0) return classRankDiff

            if (a is ShortcutItem && b is ShortcutItem) {
                // false sorts before true, so unpinned shortcuts come first, and a higher serial
                // goes ahead within each group.
                val pinnedDiff = a.isPinned.compareTo(b.isPinned)
                if (pinnedDiff != 0) return pinnedDiff
                val serialDiff = b.serial().compareTo(a.serial())
                if (serialDiff != 0) return serialDiff
            }

            val labelDiff = a.label.compareTo(b.label)
            if (labelDiff != 0) return labelDiff

            // The final tie-break puts the larger key id first.
            return b.key.id - a.key.id
        }

        /**
         * The ranks are read once, when the comparator is constructed.
         */
        val ranks: Map<String, Int> = RankSource.ranks()
    }

    private class SmartSortComparator : Comparator<LauncherItem> {
        override fun compare(a: LauncherItem, b: LauncherItem): Int {
            val titleDiff = a.title.compareTo(b.title)
            // Title decides first, and the full rank ordering only settles ties.
            return if (titleDiff != 0) titleDiff else rankComparator.compare(a, b)
        }
    }

    private class AlphabeticalComparator : Comparator<LauncherItem> {
        override fun compare(a: LauncherItem, b: LauncherItem): Int {
            // Unlike smart sort, rank, class rank and pin state play no part here.
            val titleDiff = a.title.compareTo(b.title)
            if (titleDiff != 0) return titleDiff

            val labelDiff = a.label.compareTo(b.label)
            if (labelDiff != 0) return labelDiff

            return b.key.id - a.key.id
        }
    }
}
