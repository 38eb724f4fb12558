package app.shortcuts;

/** Runs a migration's statements in order; the first that fails stops the migration. */
public final class SqlExecutor {
    private SqlExecutor() {
    }

    public static void execute(MigrationDatabase database, String[] statements) {
        for (String statement : statements) {
            database.db.execSQL(statement);
        }
    }
}
