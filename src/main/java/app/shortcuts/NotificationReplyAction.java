/*
 * Holds, in final fields, everything needed to answer a notification action: the action itself,
 * its PendingIntent and RemoteInput, the reply choices on offer, and the ReplyHost and
 * ActionResponder that use them.
 */
package app.shortcuts;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;

import java.util.List;

/**
 * A notification action bundled with its pending intent, remote input and reply choices.
 */
public final class NotificationReplyAction {
    public final ReplyHost host;
    public final ActionResponder responder;
    public final Notification.Action action;
    public final PendingIntent pendingIntent;
    public final RemoteInput remoteInput;
    public final List<CharSequence> choices;

    public NotificationReplyAction(ReplyHost host, ActionResponder responder, Notification.Action action, PendingIntent pendingIntent, RemoteInput remoteInput, List<? extends CharSequence> choices) {
        this.host = host;
        this.responder = responder;
        this.action = action;
        this.pendingIntent = pendingIntent;
        this.remoteInput = remoteInput;
        // The unchecked cast narrows the wildcard list type without copying, so later changes to
        // the caller's list show here.
        this.choices = (List<CharSequence>) choices;
    }
}
