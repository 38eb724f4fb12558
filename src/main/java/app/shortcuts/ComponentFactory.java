package app.shortcuts;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two-argument factory that builds a LauncherComponent from the dependency scope. The injection
 * parameters are cast but never read.
 */
public final class ComponentFactory extends Lambda implements Function2 {
    public static final ComponentFactory instance = new ComponentFactory();

    public ComponentFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object scopeObject, Object parametersObject) {
        DependencyScope scope = (DependencyScope) scopeObject;
        InjectionParameters parameters = (InjectionParameters) parametersObject;
        // Each dependency is fetched by its class with no qualifier and no parameters. The lookup
        // order must match the LauncherComponent constructor's argument order.
        return new LauncherComponent((ComponentScope) scope.get(KotlinClasses.of(ComponentScope.class), null, null), (Context) scope.get(KotlinClasses.of(Context.class), null, null), (SharedPreferences) scope.get(KotlinClasses.of(SharedPreferences.class), null, null), (SettingsState) scope.get(KotlinClasses.of(SettingsState.class), null, null), (DialogScope) scope.get(KotlinClasses.of(DialogScope.class), null, null), (LauncherService) scope.get(KotlinClasses.of(LauncherService.class), null, null), (LauncherController) scope.get(KotlinClasses.of(LauncherController.class), null, null));
    }
}
