package app.shortcuts

import android.database.SQLException

internal class UpdateRecordFunction(val item: IntentResult) : Function1<LauncherStore.Transaction, Unit> {

    override fun invoke(action: LauncherStore.Transaction) {
        // The cast throws ClassCastException unless the transaction returns an IntentResult.
        val item = action(item) as IntentResult
        try {
            action.onSelect(item.key)
        } catch (e: SQLException) {
            ErrorReporter.report(e)
        }
    }

}
