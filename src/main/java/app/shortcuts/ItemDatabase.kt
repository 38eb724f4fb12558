/*
 * Keeps launcher items in SQLite tables and caches one object per ItemKey in a concurrent map, so
 * callers share instances. Reads that build shortcut records or apps refresh that cache, and key
 * lookups consult it first, so an app or widget is found only after apps() or ensureItem cached
 * it. initialize must run before any other call. Multi-step writes go through transaction, which
 * commits and only then notifies listeners, while single-row setters notify on their own.
 */
package app.shortcuts

import android.appwidget.AppWidgetProviderInfo
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.LauncherApps.ShortcutQuery
import android.content.pm.ShortcutInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.UserHandle
import android.os.UserManager
import dralalio.launcher.savesystem.Database
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The program's [LauncherStore], kept in the launcher's [Database]: apps (App), shortcut records
 * (Shortcut), widgets (Widget), the home feeds' entries (Feed) and timed marks (Oc). A boolean
 * `withHidden` of a lookup lets hidden items (and entries of hidden items) in. Listeners hear of each
 * change on the main thread; observe runs its block in one transaction.
 */
class ItemDatabase(private val context: Context) : LauncherStore, ParentContainer {
    /**
     * Set only by initialize; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var database: Database
    private lateinit var config: DatabaseConfig
    private lateinit var scheduler: Scheduler
    private lateinit var executor: TaskExecutor
    /**
     * A listener added twice is held once, and listeners may be added or removed while
     * notifyChanged iterates.
     */
    private val listeners = CopyOnWriteArraySet<LauncherListener>()
    /**
     * The item cache: shortcutRows and apps() put entries, ensureItem adds only absent keys, and
     * replaceShortcuts, apps() and clearAll remove them.
     */
    private val items = ConcurrentHashMap<ItemKey, LauncherItem>()
    private val db: SQLiteDatabase get() = database.writableDatabase
    private val users get() = context.getSystemService(UserManager::class.java)!!

    /**
     * Handed to observe's block, so every call on it runs inside that block's transaction.
     */
    private val resolver = object : LauncherStore.Resolver {
        override fun create(alarmQuery: AlarmQuery): AlarmItem {
            // This method always writes flags 1, and the returned AlarmItem repeats that value
            // without reading the row back; if insertOrThrow fails, the enclosing transaction
            // rolls back.
            db.insertOrThrow("Oc", null, ContentValues().apply {
                put("date", alarmQuery.date)
                put("item_id", alarmQuery.item.id)
                put("item_type", alarmQuery.item.type)
                put("flags", 1)
            })
            return AlarmItem(alarmQuery.date, alarmQuery.item, 1)
        }

        // The block thus receives the cached instance for the item's key, which need not be the
        // one it passed.
        override fun <T : LauncherItem> adapt(item: T) = ensureItem(item)

        override fun fromCode(code: Int) = ActionKind.fromCode(code)

        /** Counts a use of the item; a shortcut also gets the time. */
        override fun onSelect(itemKey: ItemKey) {
            // An id without a row updates nothing and raises no error; widget keys are not
            // counted.
            if (itemKey.type == ItemKey.SHORTCUT) {
                db.execSQL("UPDATE Shortcut SET usage = usage + 1, time_stamp = ? WHERE id = ?", arrayOf(System.currentTimeMillis(), itemKey.id))
            } else if (itemKey.type == ItemKey.APP) {
                db.execSQL("UPDATE App SET usage = usage + 1 WHERE id = ?", arrayOf(itemKey.id))
            }
        }

        // Scans every Feed row in feed-then-index order and returns the first with the requested
        // feed and index, or null.
        override fun resolve(resolveKey: ResolveKey) = getAllEntries().firstOrNull { it.feedId == resolveKey.feedId && it.index == resolveKey.index }

        /** Stores the shortcut: a new row, or the row of the same shortcut with its use kept. */
        override fun transform(resolveRequest: ResolveRequest): ShortcutRecord {
            val values = resolveRequest.values()
            // These four columns identify one shortcut; their values are read as strings because
            // selection arguments are strings.
            val existing = db.query(
                "Shortcut", arrayOf("id"), "package_name = ? AND user = ? AND shortcut_id = ? AND type = ?",
                arrayOf("package_name", "user", "shortcut_id", "type").map { values.getAsString(it) }.toTypedArray(), null, null, null,
            ).use { if (it.moveToFirst()) it.getInt(0) else null }
            val id = if (existing == null) {
                db.insertOrThrow("Shortcut", null, values).toInt()
            } else {
                // The update writes only the columns present, so removing usage keeps the count
                // the row already has.
                values.remove("usage")
                db.update("Shortcut", values, "id = ?", arrayOf(existing.toString()))
                existing
            }
            // Reading the row back gives the record its stored id and recaches it; single() throws
            // unless exactly one row matches.
            return shortcutRows("id = ?", id).single()
        }
    }

    override fun initialize(database: Database, databaseConfig: DatabaseConfig, scheduler: Scheduler, taskExecutor: TaskExecutor) {
        this.database = database
        this.config = databaseConfig
        this.scheduler = scheduler
        this.executor = taskExecutor
    }

    override fun addListener(launcherListener: LauncherListener) {
        listeners += launcherListener
    }

    override fun removeListener(launcherListener: LauncherListener) {
        listeners -= launcherListener
    }

    /**
     * The block runs on the calling thread inside one transaction; if it throws, its writes roll
     * back, the exception propagates and listeners hear nothing.
     */
    override suspend fun <T> observe(block: Function1<in LauncherStore.Resolver, out T>): T = transaction { block.invoke(resolver) }

    /**
     * Sorted by feed id, then by index within each feed, the order that findAll, getTasks and
     * resolve see.
     */
    override fun getAllEntries(): List<LauncherEntry> =
        db.rawQuery("SELECT id, type, item_index, item_id, item_type FROM Feed ORDER BY id, item_index", null).use { c ->
            rows(c) { LauncherEntry(c.getInt(0), c.getInt(1), c.getInt(2), ItemKey(c.getInt(3), c.getInt(4))) }
        }

    /**
     * The index counts positions in the whole filtered list, not item_index: if feed 0 holds
     * indexes 0 and 1 and feed 1 holds 0, index 2 is feed 1's first entry; out of range gives
     * null.
     */
    override fun getEntry(index: Int, withHidden: Boolean) = findAll({ true }, withHidden).getOrNull(index)

    override fun getSlots() = getAllEntries().toTypedArray()

    /**
     * Entries whose item is hidden or cannot be found are dropped.
     */
    override fun getTasks() = getAllEntries().mapNotNull { findOne(it.item, false) }

    /**
     * Reads every Shortcut row, refreshing each shortcut's cache entry.
     */
    override fun getResults() = shortcutRows(null)

    override fun getAlarms(): List<AlarmItem> = db.rawQuery("SELECT date, item_id, item_type, flags FROM Oc ORDER BY date", null).use { c ->
        rows(c) { AlarmItem(c.getLong(0), ItemKey(c.getInt(1), c.getInt(2)), c.getInt(3)) }
    }

    override fun getById(itemKey: ItemKey) = findOne(itemKey, true)

    /**
     * Checks the cache first; on a miss only a shortcut key falls back to its row, so an uncached
     * app or widget gives null. The hidden check applies either way.
     */
    override fun findOne(itemKey: ItemKey, withHidden: Boolean): LauncherItem? =
        (items[itemKey] ?: if (itemKey.type == ItemKey.SHORTCUT) shortcutRows("id = ?", itemKey.id).firstOrNull() else null)
            ?.takeIf { withHidden || !it.isHidden() }

    override fun queryByKeys(keys: List<ItemKey>, withHidden: Boolean) = keys.mapNotNull { findOne(it, withHidden) }

    override fun mapByKey(withHidden: Boolean): Map<ItemKey, LauncherItem> {
        // Reloads every shortcut into the cache first; apps and widgets appear only if apps() or
        // ensureItem cached them.
        getResults()
        return items.filterValues { withHidden || !it.isHidden() }
    }

    override fun lookup(entryFilter: EntryFilter, withHidden: Boolean) = findAll(entryFilter, withHidden).firstOrNull()

    /**
     * An entry whose item is not cached counts as not hidden and is kept.
     */
    override fun findAll(entryFilter: EntryFilter, withHidden: Boolean) =
        getAllEntries().filter { entryFilter.matches(it) && (withHidden || items[it.item]?.isHidden() != true) }

    /** The one instance of each item: [item], or the one kept before under its key. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : LauncherItem> ensureItem(item: T): T = (items.putIfAbsent(item.key, item) ?: item) as T

    /**
     * The cache empties before the rows go; the five deletes commit together and listeners are
     * told afterwards.
     */
    override fun clearAll() {
        items.clear()
        transaction { for (table in arrayOf("Feed", "App", "Widget", "Shortcut", "Oc")) db.delete(table, null, null) }
    }

    /**
     * Includes hidden items; mapByKey reloads the shortcuts before the copy is taken.
     */
    override fun snapshot() = StoreSnapshot(getAllEntries(), mapByKey(true).values.toList())

    /**
     * The launcher activities of every profile, each with its App row (made on first sight); an item
     * is kept, with its icon, while its row's rank and flags stay the same; the apps that are gone leave the cache.
     */
    fun apps(parent: ParentContainer): List<AppLauncherItem> {
        val launcherApps = context.getSystemService(LauncherApps::class.java)!!
        // A null package asks LauncherApps for every launchable activity of the profile.
        val apps = users.userProfiles.flatMap { launcherApps.getActivityList(null, it) }.map { info ->
            val serial = users.getSerialNumberForUser(info.user)
            // The user column holds the profile's serial number, not the UserHandle.
            val args = arrayOf(info.componentName.packageName, info.componentName.className, serial.toString())
            // A new row is inserted with newApp and taken as rank 0 and flags 0, the values newApp
            // writes.
            val row = db.rawQuery("SELECT id, rank, flags FROM App WHERE package_name = ? AND class_name = ? AND user = ?", args).use { c ->
                if (c.moveToFirst()) Triple(c.getInt(0), c.getInt(1), c.getLong(2)) else null
            } ?: Triple(db.insertOrThrow("App", null, newApp(info.componentName.packageName, info.componentName.className, serial, info.label.toString())).toInt(), 0, 0L)
            // The cached item is reused only while rank and flags match, so after setAppFlags adds
            // the pinned flag the next call builds a fresh item.
            val kept = items[ItemKey(row.first, ItemKey.APP)] as? AppLauncherItem
            if (kept != null && kept.rank == row.second && kept.flags == row.third) kept
            else AppLauncherItem(parent, info, ItemKey(row.first, ItemKey.APP), row.second, row.third).also { items[it.key] = it }
        }
        val shown = apps.mapTo(HashSet()) { it.key }
        // Only APP keys can go here; cached shortcuts and widgets stay.
        items.keys.removeIf { it.type == ItemKey.APP && it !in shown }
        // RankSource gets the class names of used apps, highest usage first, with ties broken by
        // row id.
        RankSource.update(db.rawQuery("SELECT class_name FROM App WHERE usage > 0 ORDER BY usage DESC, id", null).use { c -> rows(c) { c.getString(0) } })
        return apps
    }

    private fun newApp(packageName: String, className: String, serial: Long, label: String) = ContentValues().apply {
        put("package_name", packageName)
        put("class_name", className)
        put("user", serial)
        // An empty blob marks no custom icon; appIcon reads it back as null.
        put("icon", ByteArray(0))
        put("label", label)
        // Kotlin's lowercase() does not depend on the device locale, so a label always normalizes
        // the same way.
        put("normalized_label", label.lowercase())
        for (column in arrayOf("flags", "icon_color", "version_code", "categories", "store_cat", "usage", "rank")) put(column, 0)
        val now = System.currentTimeMillis()
        for (column in arrayOf("install_date", "added_to_db_date", "last_updated_date")) put(column, now)
    }

    fun setAppFlags(key: ItemKey, flags: Long) {
        db.update("App", ContentValues().apply { put("flags", flags) }, "id = ?", arrayOf(key.id.toString()))
        notifyChanged()
    }

    /** The row ids of the apps in use, the most used first. */
    fun usedAppIds(): List<Int> = db.rawQuery("SELECT id FROM App WHERE usage > 0 ORDER BY usage DESC, id", null).use { c -> rows(c) { c.getInt(0) } }

    /** An app's custom icon as kept in its row, null when it has none. */
    fun appIcon(key: ItemKey): ByteArray? =
        db.rawQuery("SELECT icon FROM App WHERE id = ?", arrayOf(key.id.toString())).use { if (it.moveToFirst()) it.getBlob(0) else null }?.takeIf { it.isNotEmpty() }

    fun setAppIcon(key: ItemKey, flags: Long, icon: ByteArray) {
        db.update("App", ContentValues().apply { put("flags", flags); put("icon", icon) }, "id = ?", arrayOf(key.id.toString()))
        notifyChanged()
    }

    /** The deep shortcuts of [packageName] that the launcher keeps for [user]. */
    fun shortcuts(packageName: String, user: UserHandle) =
        shortcutRows("package_name = ? AND user = ? AND type = 0", packageName, users.getSerialNumberForUser(user))

    /** Keeps [shortcuts] as the deep shortcuts of [packageName] for [user], in place of the ones kept before. */
    fun replaceShortcuts(packageName: String, user: UserHandle, shortcuts: List<ShortcutInfo>) {
        // Every cached shortcut key is dropped, not just this package's; later reads rebuild them
        // from their rows.
        items.keys.removeIf { it.type == ItemKey.SHORTCUT }
        transaction {
            // Only type 0 rows of this package and profile are deleted, in the same transaction as
            // the inserts, so a failure keeps the old set.
            db.delete("Shortcut", "package_name = ? AND user = ? AND type = 0", arrayOf(packageName, users.getSerialNumberForUser(user).toString()))
            for (info in shortcuts) {
                // ShortcutQuery flags for the shortcut's kinds: a dynamic, pinned shortcut gets
                // FLAG_MATCH_DYNAMIC (1) or FLAG_MATCH_PINNED (2), which is 3.
                val matchFlags = (if (info.isDynamic) ShortcutQuery.FLAG_MATCH_DYNAMIC else 0) or
                    (if (info.isPinned) ShortcutQuery.FLAG_MATCH_PINNED else 0) or
                    (if (info.isDeclaredInManifest) ShortcutQuery.FLAG_MATCH_MANIFEST else 0)
                val component = ComponentKey(packageName, info.activity?.className ?: "", user)
                // transform inserts or updates the row and recaches the record read back; the
                // label falls back to the shortcut id.
                resolver.transform(ShortcutRecord(this, component, ItemKey(0, ItemKey.SHORTCUT), (info.shortLabel ?: info.id).toString(), info.id, ActionKind.PINNED.code, null, matchFlags))
            }
        }
    }

    /** The widgets on the home screen. */
    fun widgets(): List<WidgetItem> = db.rawQuery("SELECT id, widget_id, flags, height, label FROM Widget ORDER BY id", null).use { c ->
        rows(c) { WidgetItem(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4)) }
    }

    /** Keeps the bound widget [widgetId] of [info] as a Widget row at the provider's size, and as the last entry of the home feed. */
    fun addWidget(info: AppWidgetProviderInfo, widgetId: Int) = transaction {
        val label = info.loadLabel(context.packageManager) ?: info.provider.className
        val id = db.insertOrThrow("Widget", null, ContentValues().apply {
            put("package_name", info.provider.packageName)
            put("class_name", info.provider.className)
            put("user", users.getSerialNumberForUser(info.profile))
            put("time_stamp", System.currentTimeMillis())
            put("widget_id", widgetId)
            put("width", info.minWidth)
            put("height", info.minHeight)
            put("label", label)
            put("normalized_label", label.lowercase())
            for (column in arrayOf("alignment", "flags")) put(column, 0)
        })
        // The aggregate SELECT yields one row even for an empty feed, so exactly one entry is
        // added: after indexes 0 to 4 it gets 5, and in an empty feed COALESCE gives 0.
        db.execSQL(
            "INSERT INTO Feed (id, type, item_id, item_type, item_index) SELECT ?, 0, ?, ?, COALESCE(MAX(item_index) + 1, 0) FROM Feed WHERE id = ?",
            arrayOf<Any>(HOME_FEED, id, ItemKey.WIDGET, HOME_FEED),
        )
    }

    fun setWidgetHeight(id: Int, height: Int) {
        db.update("Widget", ContentValues().apply { put("height", height) }, "id = ?", arrayOf(id.toString()))
        notifyChanged()
    }

    /** Puts [entries] in their new order on the slots they held, in each feed. */
    fun moveEntries(entries: List<LauncherEntry>) = transaction {
        // Entries are grouped by feed and type; within a group the caller's order becomes the new
        // order.
        for (feed in entries.groupBy { it.feedId to it.type }.values) {
            // Given [B, A] with B at 2 and A at 0, the slots are [0, 2], so B lands at 0 and A at
            // 2.
            val slots = feed.map { it.index }.sorted()
            // All old rows go first, so no slot holds two rows once the reinserts start.
            for (entry in feed) db.delete("Feed", "id = ? AND type = ? AND item_index = ?", arrayOf(entry.feedId, entry.type, entry.index).map(Int::toString).toTypedArray())
            // A failing insert throws and rolls the whole move back.
            feed.forEachIndexed { i, entry ->
                db.insertOrThrow("Feed", null, ContentValues().apply {
                    put("id", entry.feedId)
                    put("type", entry.type)
                    put("item_id", entry.item.id)
                    put("item_type", entry.item.type)
                    put("item_index", slots[i])
                })
            }
        }
    }

    /** Runs [block] with a session that writes the items, in one transaction. */
    fun edit(block: (Session) -> Any?) {
        // The block's result is discarded; listeners are notified once, after the commit.
        transaction { block(Session()) }
    }

    /** Writes items inside [edit]. */
    inner class Session {
        fun put(info: ItemInfo) {
            // Writes only the Widget row with the item's id: its flags and widget_id.
            db.update("Widget", ContentValues().apply { put("flags", info.flags); put("widget_id", info.appWidgetId) }, "id = ?", arrayOf(info.id.toString()))
        }
    }

    private companion object {
        /** The feed that added widgets go to. */
        const val HOME_FEED = 0
    }

    /**
     * The optional selection becomes the WHERE clause and each argument is passed as a string, so
     * shortcutRows("id = ?", 7) binds "7". Each built record replaces the cache entry of its key.
     */
    private fun shortcutRows(selection: String?, vararg args: Any): List<ShortcutRecord> = db.rawQuery(
        "SELECT id, package_name, class_name, user, shortcut_id, launch_intents, label, type, flags FROM Shortcut" +
            (selection?.let { " WHERE $it" } ?: "") + " ORDER BY id",
        args.map { it.toString() }.toTypedArray(),
    ).use { c ->
        rows(c) {
            // The stored serial number maps back to a UserHandle; a null class name becomes empty.
            val component = ComponentKey(c.getString(1), c.getString(2) ?: "", users.getUserForSerialNumber(c.getLong(3)))
            // An empty launch_intents value gives a null intent; otherwise it is parsed with flags
            // 0.
            val intent = c.getString(5).takeIf { it.isNotEmpty() }?.let { Intent.parseUri(it, 0) }
            ShortcutRecord(this, component, ItemKey(c.getInt(0), ItemKey.SHORTCUT), c.getString(6), c.getString(4), c.getInt(7), intent, c.getInt(8))
                .also { items[it.key] = it }
        }
    }

    /**
     * Calls row once per remaining cursor row; row reads the cursor at the position the loop has
     * just moved to.
     */
    private fun <T> rows(cursor: Cursor, row: () -> T): List<T> {
        val list = ArrayList<T>(cursor.count)
        while (cursor.moveToNext()) list += row()
        return list
    }

    private fun <T> transaction(block: () -> T): T {
        val result: T
        db.beginTransaction()
        try {
            // setTransactionSuccessful runs only if block returns, so an exception makes
            // endTransaction roll back.
            result = block()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // Runs after endTransaction, so listeners see committed rows, and is skipped when block
        // throws.
        notifyChanged()
        return result
    }

    /** Tells the listeners that the store changed. */
    fun notifyChanged() {
        val notify = Runnable { listeners.forEach { it.onStoreChanged() } }
        val context = ContextMap(emptyMap<ContextMap.Key<*>, Any>())
        // The executor decides whether the listeners run now on this thread or are handed to
        // dispatch.
        if (executor.needsDispatch(context)) executor.dispatch(context, notify) else notify.run()
    }
}
