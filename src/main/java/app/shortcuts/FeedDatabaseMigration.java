/*
 * A one-argument function that migrates a database. It creates the Feed, App, Widget, Shortcut and
 * Oc tables, copies rows from the old entity tables, renumbers one feed id, drops the old tables
 * and adds a unique index on App. The four batches run in order, so the copies come after the new
 * tables exist and before their sources are dropped. It returns Unit.
 */
package app.shortcuts;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FeedDatabaseMigration extends Lambda implements Function1 {

    public static final FeedDatabaseMigration INSTANCE = new FeedDatabaseMigration();

    public FeedDatabaseMigration() {
        // Arity 1 matches the single database argument of invoke.
        super(1);
    }

    @Override
    public Object invoke(final Object db) {
        final MigrationDatabase database = (MigrationDatabase) db;
        // The Feed primary key is (id, type, item_index), so one feed holds several items at
        // different positions. Widget and Shortcut are created here, but no rows are copied into
        // them.
        SqlExecutor.execute(database, new String[]{"CREATE TABLE IF NOT EXISTS Feed ( 'id' INTEGER NOT NULL, 'type' INTEGER NOT NULL, 'item_id' INTEGER NOT NULL, 'item_type' INTEGER NOT NULL,'item_index' INTEGER NOT NULL, PRIMARY KEY('id','type','item_index'))", "CREATE TABLE IF NOT EXISTS App ( 'id' INTEGER NOT NULL, 'package_name' TEXT NOT NULL, 'class_name' TEXT NOT NULL, 'user' INTEGER NOT NULL, 'flags' INTEGER NOT NULL, 'icon' BLOB NOT NULL, 'icon_color' INTEGER NOT NULL, 'version_code' 'INTEGER' NOT NULL, 'install_date' INTEGER NOT NULL, 'added_to_db_date' INTEGER NOT NULL, 'last_updated_date' INTEGER NOT NULL, 'label' TEXT NOT NULL, 'normalized_label' TEXT NOT NULL, 'categories' INTEGER NOT NULL, 'store_cat' INTEGER NOT NULL, 'usage' INTEGER NOT NULL, 'rank' INTEGER NOT NULL, PRIMARY KEY(id))", "CREATE TABLE IF NOT EXISTS Widget ( 'id' INTEGER NOT NULL, 'package_name' TEXT NOT NULL, 'class_name' TEXT NOT NULL, 'user' INTEGER NOT NULL, 'time_stamp' INTEGER NOT NULL, 'widget_id' INTEGER NOT NULL, 'width' INTEGER NOT NULL, 'height' INTEGER NOT NULL, 'alignment' INTEGER NOT NULL, 'label' TEXT NOT NULL, 'normalized_label' TEXT NOT NULL, 'flags' INTEGER NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS Shortcut( 'id' INTEGER NOT NULL, 'package_name' TEXT NOT NULL, 'class_name' TEXT, 'user' INTEGER NOT NULL, 'shortcut_id' TEXT NOT NULL, 'launch_intents' TEXT NOT NULL, 'categories' TEXT NOT NULL, 'label' TEXT NOT NULL, 'normalized_label' TEXT NOT NULL, 'flags' INTEGER NOT NULL, 'icon' BLOB, 'icon_color' INTEGER NOT NULL, 'custom_icon' BLOB, 'custom_icon_color' INTEGER NOT NULL, 'time_stamp' INTEGER NOT NULL, 'type' INTEGER NOT NULL, 'fallback_app_id' INTEGER NOT NULL, 'app_id' INTEGER NOT NULL, 'usage' INTEGER NOT NULL, 'icon_res' TEXT, 'long_label' TEXT, 'rank' INTEGER NOT NULL, 'disabled_message' TEXT, 'disabled_reason' INTEGER NOT NULL, PRIMARY KEY(`id`))"});
        // The old columns are mapped by position. From FeedEntity, feed_type becomes id,
        // feed_index becomes item_index, and type is fixed at 0. From AppEntity,
        // icon_color_vibrant, usage_rank, app_type, modified_icon and corrected_label fill
        // icon_color, usage, categories, icon and normalized_label, and store_cat is set to 0. Oc
        // rows get item_type 0 and flags 1.
        SqlExecutor.execute(database, new String[]{"CREATE TABLE IF NOT EXISTS Oc ( 'date' INTEGER NOT NULL, 'item_id' INTEGER NOT NULL, 'item_type' INTEGER NOT NULL, 'flags' INTEGER NOT NULL, PRIMARY KEY('date'))", "INSERT INTO Feed (id, type, item_index, item_id, item_type) SELECT feed_type, 0, feed_index, id, type FROM FeedEntity", "INSERT INTO App (id, package_name, class_name, user, flags, icon_color, version_code, install_date, added_to_db_date, last_updated_date, usage ,rank, store_cat, categories,icon,label,normalized_label) SELECT id, package_name, class_name, user, flags, icon_color_vibrant, version_code, install_date, added_to_db_date, last_updated_date, usage_rank, rank, 0, app_type, modified_icon, label, corrected_label FROM AppEntity", "INSERT INTO Oc (date, item_id, item_type, flags) SELECT date, id, 0, 1 FROM OcEntity"});
        // Feed id 24 is renumbered to 7 only after the copy. The old tables are dropped only once
        // their rows have been moved, since dropping them earlier would lose that data.
        SqlExecutor.execute(database, new String[]{"UPDATE Feed SET id = 7 WHERE id = 24", "DROP TABLE AppEntity", "DROP TABLE FeedEntity", "DROP TABLE WidgetEntity"});
        // The unique index on (package_name, class_name, user) is built after App is filled. If
        // any copied rows share that triple, creating the index fails.
        SqlExecutor.execute(database, new String[]{"DROP TABLE NSCEntity", "DROP TABLE ShortcutEntity", "DROP TABLE OcEntity", "CREATE UNIQUE INDEX app_entity_pcu_index ON App (package_name, class_name, user)"});

        return Unit.INSTANCE;
    }

}
