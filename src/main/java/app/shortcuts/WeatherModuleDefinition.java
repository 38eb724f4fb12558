package app.shortcuts;

import android.content.Context;

import app.shortcuts.A9VP7ssMZ3Ck0;
import app.shortcuts.HlNKCC8Cy2w5Palroi67;
import app.shortcuts.tlSO4jRqho;
import app.shortcuts.wIBXr6yfnTMUZPZQb2rXcPby;
import app.shortcuts.wpTFbJPYe8WtP;

/**
 * Built once and shared; the factory method receives the locator and a parameters object.
 */
public final class WeatherModuleDefinition extends wpTFbJPYe8WtP implements A9VP7ssMZ3Ck0 {
    public static final WeatherModuleDefinition instance = new WeatherModuleDefinition();

    public WeatherModuleDefinition() {
        // Passes 2, matching the two arguments the factory method below takes.
        super(2);
    }

    @Override
    public Object o9L5hk4rMxvuM3MDGh(Object obj, Object obj2) {
        wIBXr6yfnTMUZPZQb2rXcPby serviceLocator = (wIBXr6yfnTMUZPZQb2rXcPby) obj;
        // ModuleConfig comes from the caller's parameters at index 0, not from the locator, so the
        // caller must supply it.
        ModuleConfig moduleConfig = (ModuleConfig) ((tlSO4jRqho) obj2).IFSQqPedhHh930fBL0aeXmuL(0, HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(ModuleConfig.class));
        // Every other dependency is resolved from the locator by class; the order must match
        // WeatherModule's constructor.
        return new WeatherModule(
                (FlagStore) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(FlagStore.class), null, null), moduleConfig, (Scheduler) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(Scheduler.class), null, null), (Context) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(Context.class), null, null), (Executor2) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(Executor2.class), null, null), (Gate) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(Gate.class), null, null), (PermissionRequester) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(PermissionRequester.class), null, null), (SettingsState) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(SettingsState.class), null, null), (StateSource) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(StateSource.class), null, null), (ConfigStore) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(ConfigStore.class), null, null), (OnboardingManager) serviceLocator.r9HQeipufReQk85xdXC7ZfwFTX9(HlNKCC8Cy2w5Palroi67.IFSQqPedhHh930fBL0aeXmuL(OnboardingManager.class), null, null));
    }
}
