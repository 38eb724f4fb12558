package app.shortcuts;

import android.content.Context;
import android.content.SharedPreferences;

import app.shortcuts.A9VP7ssMZ3Ck0;
import app.shortcuts.HlNKCC8Cy2w5Palroi67;
import app.shortcuts.tlSO4jRqho;
import app.shortcuts.wIBXr6yfnTMUZPZQb2rXcPby;
import app.shortcuts.wpTFbJPYe8WtP;

public final class PreferencesModuleDefinition extends wpTFbJPYe8WtP implements A9VP7ssMZ3Ck0 {
    /**
     * Built once and shared.
     */
    public static final PreferencesModuleDefinition instance = new PreferencesModuleDefinition();

    public PreferencesModuleDefinition() {
        // Passes 2, matching the two arguments the factory method takes.
        super(2);
    }

    @Override
    public Object o9L5hk4rMxvuM3MDGh(Object obj, Object obj2) {
        wIBXr6yfnTMUZPZQb2rXcPby serviceLocator = (wIBXr6yfnTMUZPZQb2rXcPby) obj;
        tlSO4jRqho scopeParams = (tlSO4jRqho) obj2;
        // The tracker depends only on Context and SharedPreferences, both resolved from the
        // locator by class.
        return new ShortcutTracker(
                (Context) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(Context.class), null, null), (SharedPreferences) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(SharedPreferences.class), null, null));
    }
}
