package app.shortcuts

import android.database.sqlite.SQLiteDatabase

/** The database a migration step changes, inside the upgrade's transaction. */
class MigrationDatabase(@JvmField val db: SQLiteDatabase)
