/*
 * A Koin definition lambda that builds a WeatherModule. It takes a ModuleConfig from the caller's
 * parameters and resolves the other ten dependencies by type from the scope, including the flag
 * store, scheduler, context, dialog host and permission requester. The static instance is the one
 * shared definition object.
 */
package app.shortcuts;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;
import kotlin.jvm.internal.Lambda;

public final class WeatherModuleDefinition extends Lambda implements Function2 {
    public static final WeatherModuleDefinition instance = new WeatherModuleDefinition();

    public WeatherModuleDefinition() {
        super(2);
    }

    @Override
    public Object invoke(Object scope, Object parameters) {
        Scope serviceLocator = (Scope) scope;
        // Callers must pass the ModuleConfig as the first parameter when requesting a
        // WeatherModule.
        ModuleConfig moduleConfig = (ModuleConfig) ((ParametersHolder) parameters).elementAt(0, Reflection.getOrCreateKotlinClass(ModuleConfig.class));
        // The argument order must match the WeatherModule constructor, with the config second,
        // right after FlagStore. Each other lookup passes no qualifier and no parameters.
        return new WeatherModule(
                (FlagStore) serviceLocator.get(Reflection.getOrCreateKotlinClass(FlagStore.class), null, null), moduleConfig, (Scheduler) serviceLocator.get(Reflection.getOrCreateKotlinClass(Scheduler.class), null, null), (Context) serviceLocator.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (AppDialogHost) serviceLocator.get(Reflection.getOrCreateKotlinClass(AppDialogHost.class), null, null), (Gate) serviceLocator.get(Reflection.getOrCreateKotlinClass(Gate.class), null, null), (PermissionRequester) serviceLocator.get(Reflection.getOrCreateKotlinClass(PermissionRequester.class), null, null), (SettingsState) serviceLocator.get(Reflection.getOrCreateKotlinClass(SettingsState.class), null, null), (StateSource) serviceLocator.get(Reflection.getOrCreateKotlinClass(StateSource.class), null, null), (ConfigStore) serviceLocator.get(Reflection.getOrCreateKotlinClass(ConfigStore.class), null, null), (OnboardingManager) serviceLocator.get(Reflection.getOrCreateKotlinClass(OnboardingManager.class), null, null));
    }
}
