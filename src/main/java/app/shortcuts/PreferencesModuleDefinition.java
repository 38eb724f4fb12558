/*
 * A Koin definition lambda that builds a ShortcutTracker from the Context and SharedPreferences
 * resolved in the given scope. The single static instance serves as the definition.
 */
package app.shortcuts;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Lambda;

public final class PreferencesModuleDefinition extends Lambda implements Function2 {
    public static final PreferencesModuleDefinition instance = new PreferencesModuleDefinition();

    public PreferencesModuleDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        Scope serviceLocator = (Scope) scope;
        // Both lookups resolve by type alone, with no qualifier or parameters.
        return new ShortcutTracker(
                (Context) serviceLocator.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (SharedPreferences) serviceLocator.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null));
    }
}
