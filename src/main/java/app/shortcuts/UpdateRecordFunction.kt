package app.shortcuts

import android.database.SQLException

internal class UpdateRecordFunction(val item: ShortcutRecord) : Function1<LauncherStore.Transaction, Unit> {

    override fun invoke(action: LauncherStore.Transaction) {
        // The cast throws ClassCastException unless the transaction returns a ShortcutRecord.
        val item = action(item) as ShortcutRecord
        try {
            action.onSelect(item.key)
        } catch (e: SQLException) {
            ErrorReporter.report(e)
        }
    }

}
