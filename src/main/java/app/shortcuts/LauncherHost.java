package app.shortcuts;

import android.content.Context;
import android.content.SharedPreferences;

/** What the Sesame integration works with: the app, its setting, preferences, prompt container and dialogs. */
public final class LauncherHost {
    public final Context context;
    /** The Sesame integration setting. */
    public final Gate settings;
    public final SharedPreferences preferences;
    public final LauncherRoot rootView;
    public final ReplyContainer replyContainer;
    /** The user profiles whose apps the Sesame shortcuts are offered for. */
    public final UserFilter inConfigurationMode = new UserFilter();

    public LauncherHost(Context context, Gate settings, SharedPreferences preferences, LauncherRoot rootView,
                        ReplyContainer replyContainer) {
        this.context = context;
        this.settings = settings;
        this.preferences = preferences;
        this.rootView = rootView;
        this.replyContainer = replyContainer;
    }
}
