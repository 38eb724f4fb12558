/*
 * Builds a LauncherComponent by resolving its seven constructor dependencies from a Koin scope,
 * one get per type with no qualifier and no parameters.
 */
package app.shortcuts;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;

/**
 * Two-argument factory that builds a LauncherComponent from the dependency scope. The injection
 * parameters are not read.
 */
public final class ComponentFactory extends Lambda implements Function2 {
    /**
     * Shared instance; the factory keeps no state, so one object can serve every resolution.
     */
    public static final ComponentFactory instance = new ComponentFactory();

    public ComponentFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object scopeObject, Object parametersObject) {
        Scope scope = (Scope) scopeObject;
        // The seven gets follow the LauncherComponent constructor's argument order, and each type
        // is resolved separately in the same scope.
        return new LauncherComponent(scope.get(Reflection.getOrCreateKotlinClass(ComponentScope.class), null, null), scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), scope.get(Reflection.getOrCreateKotlinClass(SharedPreferences.class), null, null), scope.get(Reflection.getOrCreateKotlinClass(SettingsState.class), null, null), scope.get(Reflection.getOrCreateKotlinClass(DialogScope.class), null, null), scope.get(Reflection.getOrCreateKotlinClass(LauncherService.class), null, null), scope.get(Reflection.getOrCreateKotlinClass(LauncherController.class), null, null));
    }
}
