/*
 * Keeps at most one dialog on the host in step with each emitted state: a null state, or a host
 * below STARTED, dismisses and clears the current entry, and any other state is shown through the
 * dialog manager unless the current entry already matches it.
 */
package app.shortcuts;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;

import dralalio.launcher.dialog.DialogManagerImpl;

import kotlin.jvm.internal.Intrinsics;

public final class DialogChangeObserver implements Observer<Object> {
    public final DialogHost host;
    public final DialogManagerImpl dialogManager;

    public DialogChangeObserver(DialogHost host, DialogManagerImpl dialogManager) {
        this.host = host;
        this.dialogManager = dialogManager;
    }

    @Override
    public final void onChanged(Object value) {
        // A non-null value that is not a DialogState throws ClassCastException here.
        DialogState dialogState = (DialogState) value;
        if (dialogState == null) {
            DialogEntry entry = host.getCurrentEntry();
            if (entry != null) entry.dismiss();
            // Clearing after dismissing leaves the host with no reference to a closed entry.
            host.setCurrentEntry(null);
            return;
        }
        DialogEntry entry = host.getCurrentEntry();
        // Dialogs are only shown while the host is at least started.
        if (!host.getOwner().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            if (entry != null) entry.dismiss();
            host.setCurrentEntry(null);
            return;
        }
        if (entry != null) {
            // Intrinsics.areEqual is a null-safe equals; when it holds, the shown dialog stays up
            // and nothing is re-shown.
            if (!Intrinsics.areEqual(entry.dialogManager, dialogState)) {
                entry.dismiss();
                host.setCurrentEntry(null);
                dialogManager.show(host, dialogState);
            }
        } else {
            dialogManager.show(host, dialogState);
        }
    }
}
