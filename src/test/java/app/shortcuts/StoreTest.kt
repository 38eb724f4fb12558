/*
 * Robolectric tests of the launcher's item store and its SQLite database, plus job, list and
 * notification helpers obtained through Koin. Several tests run end to end: a broadcast is sent to
 * the app, the main looper runs until the store or the database shows the result, and rows are
 * read back with the raw query helper. Migration tests write an old version-1 database with the
 * Entity tables and open it through Database to upgrade it. They then check either the new tables
 * or that a constraint failure left the file as it was.
 */
package app.shortcuts

import android.app.Notification
import android.app.PendingIntent
import android.app.RemoteInput
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import dralalio.launcher.ui.HomeActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StoreTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Resolved on each use, so every access sees the current Koin instance.
     */
    private val store get() = koin<ItemDatabase>()

    /**
     * Runs raw SQL and returns each row as its column values read as strings, closing the cursor.
     * Numbers therefore compare as text, such as "2".
     */
    private fun query(db: SQLiteDatabase, sql: String) = db.rawQuery(sql, null).use { c ->
        buildList { while (c.moveToNext()) add((0 until c.columnCount).map { c.getString(it) }) }
    }

    @Test
    fun installShortcutIntentReachesTheStoreAndItsRecordUpdates() {
        koin<FlagStore>()
        var heard = 0
        val listener = LauncherListener { heard++ }
        val job = Job()
        store.addListener(listener)
        // When the job completes, the listener is removed from the store, so cancelling the job
        // stops notifications.
        job.invokeOnCompletion(RemoveListenerAction(koin(), listener))
        val target = Intent(Intent.ACTION_VIEW).setClassName("com.a", "com.a.Open")
        @Suppress("DEPRECATION")
        val intent = Intent(IntentRouter.ACTION_INSTALL_SHORTCUT).setPackage(app.packageName)
            .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Open A")
        app.sendBroadcast(intent)
        // Runs the looper until the receiver has added a record.
        idleUntil { store.results.isNotEmpty() }
        assertTrue(heard > 0)
        job.cancel()
        val before = heard
        // The same shortcut sent again raises the row's usage to 2 instead of adding a record. The
        // removed listener hears nothing.
        app.sendBroadcast(intent)
        val db = koin<Database>().readableDatabase
        idleUntil { query(db, "SELECT usage FROM Shortcut") == listOf(listOf("2")) }
        assertEquals(before, heard)
        // single fails if the second broadcast had added another record.
        val record = store.results.single()
        // The label comes from EXTRA_SHORTCUT_NAME; the class and package come from the target
        // intent.
        assertEquals(listOf("Open A", "com.a.Open", "com.a"), listOf(record.label, record.targetClassName, record.component.packageName))
        // getById returns the same instance, not a fresh read.
        assertSame(record, store.getById(record.key))
        // A record's code only updates it: asking to pin it is refused.
        assertTrue(runCatching { runBlocking { updateShortcuts(record, true, koin()) } }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun restoredWidgetIdsAreRewrittenWithTheirFlags() {
        koin<FlagStore>()
        val db = koin<Database>().writableDatabase
        // Each row is (id, widget_id, flags).
        for (row in listOf(arrayOf(1, 10, 1), arrayOf(2, 11, 0), arrayOf(3, 99, 0))) {
            db.execSQL(
                "INSERT INTO Widget (id, package_name, class_name, user, time_stamp, widget_id, width, height, alignment, label, normalized_label, flags) " +
                    "VALUES (?, 'p', 'c', 0, 0, ?, 1, 1, 0, 'w', 'w', ?)",
                row,
            )
        }
        // Only the new id 20 is bound, with the matching provider; 21 is not.
        shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(20, AppWidgetProviderInfo().apply { provider = ComponentName("p", "c") })
        // The restore broadcast maps old ids 10 and 11 to 20 and 21 by position.
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_HOST_RESTORED).setPackage(app.packageName)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, intArrayOf(10, 11)).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(20, 21)),
        )
        shadowOf(Looper.getMainLooper()).idle()
        // Rows 1 and 2 get ids 20 and 21, with flags 5 and 2. Row 3, whose id 99 is not among the
        // old ids, is unchanged.
        assertEquals(listOf(listOf(1, 20, 5), listOf(2, 21, 2), listOf(3, 99, 0)), store.widgets().map { listOf(it.id, it.appWidgetId, it.flags) })
    }

    /**
     * Writes a version-1 file with the old Entity tables. It holds one FeedEntity row per list
     * (feed_type, feed_index, id, type), one AppEntity per package with ids counting from 1, and
     * one OcEntity row per date pointing at id 3.
     */
    private fun oldDatabase(name: String, feeds: List<List<Int>>, apps: List<String>, dates: List<Int>) {
        val file = app.getDatabasePath(name).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            Database.createEntityTables(db)
            for (feed in feeds) db.execSQL("INSERT INTO FeedEntity (feed_type, feed_index, id, type) VALUES (?, ?, ?, ?)", feed.toTypedArray())
            apps.forEachIndexed { i, packageName ->
                db.insertOrThrow("AppEntity", null, ContentValues().apply {
                    put("id", i + 1)
                    put("package_name", packageName)
                    put("class_name", "$packageName.Main")
                    // An uppercase label beside a lowercase corrected_label shows which one
                    // becomes normalized_label.
                    put("label", packageName.uppercase())
                    put("corrected_label", packageName)
                    put("modified_icon", ByteArray(0))
                    for (column in listOf("user", "flags", "icon_color_vibrant", "version_code", "install_date", "added_to_db_date", "last_updated_date", "rank", "app_type")) put(column, 1)
                    // usage_rank is 9, unlike the 1s, so it can be traced into usage.
                    put("usage_rank", 9)
                })
            }
            for (date in dates) db.execSQL("INSERT INTO OcEntity (date, id) VALUES (?, ?)", arrayOf(date, 3))
            // Version 1 makes opening through Database run the upgrade.
            db.version = 1
        }
    }

    @Test
    fun migrationTurnsTheEntityTablesIntoTheNewOnesOrFails() {
        oldDatabase("old.db", listOf(listOf(0, 0, 1, 0), listOf(24, 1, 2, 1)), listOf("a", "b"), listOf(100))
        val db = Database(app, DatabaseConfig("old.db")).readableDatabase
        // Each feed becomes (id, type, item_index, item_id, item_type). feed_type 0 gives id 0 and
        // 24 gives 7, feed_index gives item_index, the old id gives item_id, the old type gives
        // item_type, and the new type is 0.
        assertEquals(listOf(listOf("0", "0", "0", "1", "0"), listOf("7", "0", "1", "2", "1")), query(db, "SELECT id, type, item_index, item_id, item_type FROM Feed ORDER BY id"))
        // The label stays A, normalized_label comes from corrected_label a, usage comes from
        // usage_rank 9, store_cat is 0 and categories is 1.
        assertEquals(listOf("1", "a", "A", "a", "9", "0", "1"), query(db, "SELECT id, package_name, label, normalized_label, usage, store_cat, categories FROM App ORDER BY id")[0])
        // The date is kept, old id 3 becomes item_id, item_type is 0 and flags is 1.
        assertEquals(listOf(listOf("100", "3", "0", "1")), query(db, "SELECT date, item_id, item_type, flags FROM Oc"))
        // No Entity table is left after the upgrade.
        assertEquals(listOf(listOf("0")), query(db, "SELECT count(*) FROM sqlite_master WHERE name LIKE '%Entity'"))
        // Duplicate Oc dates, a feed at 7 beside one renumbered to 7, and duplicate apps each fail,
        // and the database stays as it was.
        val bad = listOf(
            Triple(listOf<List<Int>>(), listOf("a"), listOf(5, 5)),
            Triple(listOf(listOf(7, 0, 1, 0), listOf(24, 0, 2, 0)), listOf("a"), listOf()),
            Triple(listOf(), listOf("a", "a"), listOf()),
        )
        bad.forEachIndexed { i, (feeds, apps, dates) ->
            oldDatabase("bad$i.db", feeds, apps, dates)
            // Each bad file fails on open with a constraint error.
            assertTrue(runCatching { Database(app, DatabaseConfig("bad$i.db")).readableDatabase }.exceptionOrNull() is SQLiteConstraintException)
            SQLiteDatabase.openDatabase(app.getDatabasePath("bad$i.db").path, null, 0).use {
                assertEquals(1, it.version)
                // Version 1 and all six Entity tables remain, so a failed upgrade changes nothing.
                assertEquals(listOf(listOf("6")), query(it, "SELECT count(*) FROM sqlite_master WHERE name LIKE '%Entity'"))
            }
        }
    }

    /**
     * Counts its runs and completions. runWork suspends on the shared gate, so the job stays
     * active until the test completes it.
     */
    private open class Worker(flags: FlagStore, private val gate: CompletableDeferred<Unit>) : JobController(flags, Lifecycle.HOME) {
        var runs = 0
        var done = 0

        override suspend fun runWork() {
            runs++
            gate.await()
        }

        override fun onWorkDone() {
            done++
        }
    }

    /**
     * Identical to Worker except that it is also Restartable.
     */
    private class RestartingWorker(flags: FlagStore, gate: CompletableDeferred<Unit>) : Worker(flags, gate), Restartable

    @Test
    fun jobControllerStartsRestartsAndStopsItsJob() {
        val gate = CompletableDeferred<Unit>()
        val plain = Worker(koin(), gate)
        val restarting = RestartingWorker(koin(), gate)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Once home has started, the Restartable worker has run once and the plain one not at all.
        assertEquals(listOf(0, 1), listOf(plain.runs, restarting.runs))
        plain.startJob()
        val first = restarting.job!!
        // Stopping home clears the plain worker's job but leaves the restartable one running.
        home.pause().stop()
        assertNull(plain.job)
        assertTrue(first.isActive)
        // Starting again cancels the restartable worker's old job and begins a second run.
        home.start()
        assertTrue(first.isCancelled && restarting.runs == 2)
        // Releasing the gate lets the live restarted job finish.
        gate.complete(Unit)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the completed restarted job counts; cancelled jobs add nothing.
        assertEquals(listOf(0, 1), listOf(plain.done, restarting.done))
        assertNull(restarting.job)
    }

    @Test
    fun delayedDispatchAndTheMinimumTimestamp() {
        val list = Robolectric.buildActivity(HomeActivity::class.java).setup().get().homeList
        val row = object : ListItem(koin(), 7, R.layout.home_app_row) {}
        // Dispatched with a 500 ms delay, the row is not in the list straight away.
        ItemController.dispatch(list, row, 0, 500, true, false)
        assertFalse(row in list.rows)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertSame(row, list.rows[0])
        // Removing through the visitor's iterator takes the row out of the list.
        list.visit { it.next(); it.remove() }
        assertFalse(row in list.rows)
        val gate = koin<Gate>()
        @Suppress("UNCHECKED_CAST")
        val minimum = MinTimestampSuspend(gate, null) as suspend (CoroutineScope) -> Any?
        val scope = koin<FlagStore>().navigator.defaultContext()
        // With no items the result is null.
        assertNull(runBlocking { minimum(scope) })
        gate.replyContainer.items += listOf(TimedItem(5), TimedItem(3), TimedItem(0), TimedItem(4))
        // From 5, 3, 0 and 4 the answer is 3: the 0 is not counted and 3 is the smallest of the
        // rest.
        assertEquals(3L, runBlocking { minimum(scope) })
        // An item whose validity check throws.
        gate.replyContainer.items += object : TimedItem(1) {
            override fun isValid() = error("broken")
        }
        // The failure makes the whole result null instead of propagating.
        assertNull(runBlocking { minimum(scope) })
    }

    @Test
    fun aSelectionFragmentKeepsEachListenerOnceInOrder() {
        val fragment = object : SelectionFragment<String>() {}
        val first = SelectionListener<String> {}
        val second = SelectionListener<String> {}
        // addListener returns true for a new listener and false for a duplicate, which is not
        // added again.
        assertEquals(listOf(true, true, false), listOf(first, second, first).map { fragment.addListener(it) })
        assertEquals(listOf(first, second), fragment.listeners.toList())
    }

    @Test
    fun notificationReplyActionSendsTheReply() {
        // The intent must be mutable so RemoteInput results can be filled into it.
        val pending = PendingIntent.getBroadcast(app, 0, Intent("reply").setPackage(app.packageName), PendingIntent.FLAG_MUTABLE)
        val input = RemoteInput.Builder("text").build()
        val action = Notification.Action.Builder(null, "Reply", pending).addRemoteInput(input).build()
        val reply = NotificationReplyAction(ReplyHost(Notification(), 0, 1, false), koin(), action, pending, input, listOf("Yes"))
        // Replying fires the pending intent with the text under the input's "text" key.
        reply.responder.reply(reply, "hello")
        assertEquals("hello", RemoteInput.getResultsFromIntent(shadowOf(app).broadcastIntents.last())!!.getCharSequence("text"))
    }
}
