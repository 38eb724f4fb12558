package app.shortcuts;

import android.os.Process;
import android.os.UserHandle;

/** Tells whether a user profile's apps are handled: those of the launcher's own user are. */
public final class UserFilter {
    public boolean isEnabledFor(UserHandle user) {
        return Process.myUserHandle().equals(user);
    }
}
