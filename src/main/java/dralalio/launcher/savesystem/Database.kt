package dralalio.launcher.savesystem

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.shortcuts.DatabaseConfig
import app.shortcuts.FeedDatabaseMigration
import app.shortcuts.MigrationDatabase

/**
 * The launcher's SQLite database. Version 1 kept the old entity tables; [FeedDatabaseMigration]
 * turns them into the Feed, App, Widget, Shortcut and Oc tables of version 2. A new database is
 * made at version 1 and migrated, so every database goes the same way.
 */
class Database(context: Context, config: DatabaseConfig) : SQLiteOpenHelper(context, config.name, null, VERSION) {
    override fun onCreate(db: SQLiteDatabase) {
        createEntityTables(db)
        onUpgrade(db, 1, VERSION)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        if (oldVersion < 2) FeedDatabaseMigration.INSTANCE.invoke(MigrationDatabase(db))
    }

    companion object {
        const val VERSION = 2

        /** The version 1 tables. */
        @JvmStatic
        fun createEntityTables(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE FeedEntity (id INTEGER NOT NULL, type INTEGER NOT NULL, feed_type INTEGER NOT NULL, feed_index INTEGER NOT NULL)")
            db.execSQL(
                "CREATE TABLE AppEntity (id INTEGER PRIMARY KEY, package_name TEXT NOT NULL, class_name TEXT NOT NULL, user INTEGER NOT NULL, " +
                    "flags INTEGER NOT NULL, icon_color_vibrant INTEGER NOT NULL, version_code INTEGER NOT NULL, install_date INTEGER NOT NULL, " +
                    "added_to_db_date INTEGER NOT NULL, last_updated_date INTEGER NOT NULL, usage_rank INTEGER NOT NULL, rank INTEGER NOT NULL, " +
                    "app_type INTEGER NOT NULL, modified_icon BLOB NOT NULL, label TEXT NOT NULL, corrected_label TEXT NOT NULL)",
            )
            db.execSQL("CREATE TABLE OcEntity (date INTEGER NOT NULL, id INTEGER NOT NULL)")
            for (table in arrayOf("WidgetEntity", "NSCEntity", "ShortcutEntity")) db.execSQL("CREATE TABLE $table (id INTEGER PRIMARY KEY)")
        }
    }
}
