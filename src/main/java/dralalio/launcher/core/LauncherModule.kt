package dralalio.launcher.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.shortcuts.AnalyticsConnector
import app.shortcuts.AnalyticsHub
import app.shortcuts.ClockState
import app.shortcuts.ClockStateModel
import app.shortcuts.ComponentFactory
import app.shortcuts.ConfigStore
import app.shortcuts.ComponentScope
import app.shortcuts.ContextProvider
import app.shortcuts.ContextProviderFunction
import app.shortcuts.DialogNavigator
import app.shortcuts.DialogScope
import app.shortcuts.Executor2
import app.shortcuts.FlagStore
import app.shortcuts.Gate
import app.shortcuts.LauncherComponent
import app.shortcuts.LauncherController
import app.shortcuts.LauncherService
import app.shortcuts.MeasurementClient
import app.shortcuts.MeasurementService
import app.shortcuts.OwnerScope
import app.shortcuts.PreferencesModuleDefinition
import app.shortcuts.RemoteConfig
import app.shortcuts.RemoteConfigReader
import app.shortcuts.Scheduler
import app.shortcuts.SettingsState
import app.shortcuts.SharedExecutors
import app.shortcuts.ShortcutTracker
import app.shortcuts.StateSource
import app.shortcuts.TimeTicker
import org.koin.core.definition.Definition
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The app's Koin definitions. The first commit's definition classes are Koin definitions
 * (Scope, ParametersHolder) -> instance; [definition] hands them to Koin as they are.
 */
fun launcherModule(app: Application) = module {
    single<Context> { app }
    @Suppress("DEPRECATION")
    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(app) }
    single { SettingsState() }
    single { ComponentScope() } bind OwnerScope::class
    single { LauncherService(get()) } bind StateSource::class
    single { LauncherController() } binds arrayOf(DialogNavigator::class, DialogScope::class, Executor2::class)
    single { Gate() }
    single { Scheduler() }
    single(definition = definition<ShortcutTracker>(PreferencesModuleDefinition.instance))
    single(definition = definition<ContextProvider>(ContextProviderFunction.INSTANCE))
    single(definition = definition<LauncherComponent>(ComponentFactory.instance)) bind FlagStore::class
    single { RemoteConfigReader(get()) } bind RemoteConfig::class
    single<ConfigStore> { get<RemoteConfigReader>().client.store }
    single { ClockStateModel(get(), get()) } binds arrayOf(ClockState::class, TimeTicker::class)
    single<AnalyticsConnector> { AnalyticsHub(MeasurementClient(MeasurementService(), SharedExecutors.pool)) }
}

@Suppress("UNCHECKED_CAST")
private fun <T> definition(function: Function2<*, *, *>) = function as Definition<T>
