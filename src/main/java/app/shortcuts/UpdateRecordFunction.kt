/*
 * A transaction callback that writes the shortcut record through the transaction, then selects the
 * result by its key.
 */
package app.shortcuts

import android.database.SQLException

internal class UpdateRecordFunction(val item: ShortcutRecord) : Function1<LauncherStore.Transaction, Unit> {

    override fun invoke(transaction: LauncherStore.Transaction) {
        val record = transaction(item)
        try {
            transaction.onSelect(record.key)
        } catch (e: SQLException) {
            ErrorReporter.report(e)
        }
    }

}
