/*
 * Declares the launcher's item store: listing and looking up entries, alarms, shortcut records,
 * tasks and slots by index, key or filter, listener registration, setup from a database with its
 * config, scheduler and executor, clearing and snapshots. Transactional work goes through observe,
 * a Kotlin suspend function whose block receives a Resolver and whose Object result is either the
 * block's value or the suspension marker.
 */
package app.shortcuts;

import dralalio.launcher.savesystem.Database;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

public interface LauncherStore {

    /**
     * Resolver widens Transaction with alarm creation, item adaptation, int-to-ActionKind mapping
     * and entry resolution; onSelect and transform repeat Transaction's signatures, so one
     * implementation satisfies both.
     */
    interface Resolver extends Transaction {
        AlarmItem create(AlarmQuery alarmQuery);

        <T extends LauncherItem> T adapt(T item);

        ActionKind fromCode(int code);

        void onSelect(ItemKey itemKey);

        LauncherEntry resolve(ResolveKey resolveKey);

        ShortcutRecord transform(ResolveRequest resolveRequest);
    }

    /**
     * What UpdateRecordFunction does in a transaction: keep a shortcut record and mark one selected.
     */
    interface Transaction {
        void onSelect(ItemKey itemKey);

        ShortcutRecord transform(ResolveRequest resolveRequest);

        /** Kotlin callers write transform as a call of the transaction. */
        default ShortcutRecord invoke(ResolveRequest resolveRequest) {
            return transform(resolveRequest);
        }
    }

    void addListener(LauncherListener launcherListener);

    LauncherEntry getEntry(int index, boolean withHidden);

    List<LauncherEntry> getAllEntries();

    List<AlarmItem> getAlarms();

    LauncherItem getById(ItemKey itemKey);

    List<ShortcutRecord> getResults();

    LauncherEntry[] getSlots();

    List<LauncherItem> getTasks();

    void initialize(Database database, DatabaseConfig databaseConfig, Scheduler scheduler, TaskExecutor taskExecutor);

    <T> Object observe(Function1<? super Resolver, ? extends T> block, Continuation<? super T> continuation);

    List<LauncherItem> queryByKeys(List<ItemKey> keys, boolean withHidden);

    void removeListener(LauncherListener launcherListener);

    <T extends LauncherItem> T ensureItem(T item);

    LauncherEntry lookup(EntryFilter entryFilter, boolean withHidden);

    void clearAll();

    Map<ItemKey, LauncherItem> mapByKey(boolean withHidden);

    LauncherItem findOne(ItemKey itemKey, boolean withHidden);

    List<LauncherEntry> findAll(EntryFilter entryFilter, boolean withHidden);

    StoreSnapshot snapshot();
}
