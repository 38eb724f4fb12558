/*
 * Builds the Koin module that LauncherApplication starts: the Application as Context, its default
 * SharedPreferences, then singletons wired by constructor injection, where each get() is resolved
 * by type when the instance is first needed. bind and binds make one instance answer for extra
 * types, so asking for any of them returns the same object. Definitions marked createdAtStart are
 * built, with whatever they get, while startKoin runs. WeatherModule is a factory that takes
 * parameters, and three definitions come from function objects passed through [definition].
 */
package dralalio.launcher.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import app.shortcuts.ActionResponder
import app.shortcuts.Analytics
import app.shortcuts.AppLogger
import app.shortcuts.CalendarManager
import app.shortcuts.EventHub
import app.shortcuts.EventListener2
import app.shortcuts.IntentRegistry
import app.shortcuts.LauncherHost
import app.shortcuts.LauncherRoot
import app.shortcuts.NotificationHelper
import app.shortcuts.OnboardingListener
import app.shortcuts.OnboardingManager
import app.shortcuts.PermissionChecker
import app.shortcuts.PermissionRequester
import app.shortcuts.PreferencesProvider
import app.shortcuts.ReplyContainer
import app.shortcuts.TakeoutApi
import app.shortcuts.ReportSettings
import app.shortcuts.SesameIntegration
import app.shortcuts.MediaSessions
import app.shortcuts.ItemRepository
import app.shortcuts.HomeWidgets
import app.shortcuts.SettingsBundle
import app.shortcuts.ShortcutTarget
import app.shortcuts.WeatherManager
import app.shortcuts.WeatherModule
import app.shortcuts.WeatherModuleDefinition
import app.shortcuts.AnalyticsConnector
import app.shortcuts.AnalyticsHub
import app.shortcuts.ClockState
import app.shortcuts.ClockStateModel
import app.shortcuts.ComponentFactory
import app.shortcuts.ConfigStore
import app.shortcuts.ComponentScope
import app.shortcuts.ContextProvider
import app.shortcuts.ContextHost
import app.shortcuts.ContextProviderFunction
import app.shortcuts.CustomIconStore
import app.shortcuts.DatabaseConfig
import app.shortcuts.DialogDispatcher
import app.shortcuts.DialogNavigator
import app.shortcuts.DialogScope
import app.shortcuts.AppDialogHost
import app.shortcuts.FlagStore
import app.shortcuts.Gate
import app.shortcuts.IconPackHost
import app.shortcuts.IconProvider
import app.shortcuts.IconRegistry
import app.shortcuts.IntentRouter
import app.shortcuts.ItemDatabase
import app.shortcuts.LauncherComponent
import app.shortcuts.LauncherController
import app.shortcuts.LauncherService
import app.shortcuts.LauncherStore
import app.shortcuts.MainTaskExecutor
import app.shortcuts.MeasurementClient
import app.shortcuts.MeasurementService
import app.shortcuts.OwnerScope
import app.shortcuts.PreferencesModuleDefinition
import app.shortcuts.RemoteConfig
import app.shortcuts.RemoteConfigReader
import app.shortcuts.Scheduler
import app.shortcuts.SettingsState
import app.shortcuts.SharedExecutors
import app.shortcuts.ShortcutRepository
import app.shortcuts.ShortcutTracker
import app.shortcuts.StateSource
import dralalio.launcher.savesystem.Database
import app.shortcuts.TimeTicker
import launcher.AppChangeMonitor
import launcher.Notifications
import launcher.Services
import org.koin.core.definition.Definition
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The app's Koin definitions. Some definitions are Java function classes
 * (Scope, ParametersHolder) -> instance; [definition] hands them to Koin as they are.
 */
fun launcherModule(app: Application) = module {
    // The Application itself answers every get<Context>() in the graph.
    single<Context> { app }
    // PreferenceManager in android.preference is deprecated; the suppression only silences that
    // warning for this line.
    @Suppress("DEPRECATION")
    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(app) }
    single { SettingsState() }
    // The one ComponentScope also answers get<OwnerScope>(); CalendarManager below asks for it by
    // its concrete type.
    single { ComponentScope() } bind OwnerScope::class
    single { LauncherService(get()) } bind StateSource::class
    // One LauncherController serves as DialogNavigator, DialogScope and AppDialogHost, so
    // HomeActivity's long press, which asks for DialogScope, reaches this same instance.
    single { LauncherController() } binds arrayOf(DialogNavigator::class, DialogScope::class, AppDialogHost::class)
    // get<Gate>() returns this EventHub; LauncherHost below is given a new Gate() of its own
    // instead.
    single { EventHub() } bind Gate::class
    single { Scheduler() }
    // Koin calls the cast function with the Scope and the ParametersHolder of the request, and its
    // result is kept as the singleton.
    single(definition = definition<ShortcutTracker>(PreferencesModuleDefinition.instance))
    single(definition = definition<ContextProvider>(ContextProviderFunction.INSTANCE))
    // LauncherApplication.getFlagStore resolves FlagStore, which through this bind is this
    // LauncherComponent.
    single(definition = definition<LauncherComponent>(ComponentFactory.instance)) bind FlagStore::class
    single { RemoteConfigReader(get()) } bind RemoteConfig::class
    // Not built anew: ConfigStore is the store held by the RemoteConfigReader singleton's client,
    // so both share one object.
    single<ConfigStore> { get<RemoteConfigReader>().client.store }
    // HomeActivity gets a TimeTicker and casts it to ClockState; that cast holds because both
    // types resolve to this one ClockStateModel.
    single { ClockStateModel(get(), get()) } binds arrayOf(ClockState::class, TimeTicker::class)
    // Only the AnalyticsHub is registered; its MeasurementClient and MeasurementService are made
    // here and can't be got from the graph.
    single<AnalyticsConnector> { AnalyticsHub(MeasurementClient(MeasurementService(), SharedExecutors.pool)) }
    single { TakeoutApi(get(), get()) }
    single { DatabaseConfig() }
    single { Database(get(), get()) }
    // initialize runs inside the definition, so whoever gets ItemDatabase or LauncherStore
    // receives it already initialized.
    single { ItemDatabase(get()).apply { initialize(get(), get(), get(), MainTaskExecutor) } } bind LauncherStore::class
    single { DialogDispatcher(get()) }
    single { IconRegistry() }
    single { CustomIconStore(get()) }
    single { IconProvider(get(), get(), get()) }
    single { IconPackHost(get(), get(), get()) }
    single { ShortcutRepository(get(), get(), get()) }
    // The explicit type picks ItemDatabase itself rather than any other binding.
    single { IntentRouter(get<ItemDatabase>()) }
    single { ContextHost(get(), get(), get(), get<FlagStore>()) }
    single { ActionResponder(get()) }
    single { Analytics(get()) } bind EventListener2::class
    single { LauncherRoot() } bind OnboardingListener::class
    single { PermissionRequester(get(), get(), get()) }
    single { PermissionChecker(get()) }
    single { IntentRegistry(get()) }
    // createdAtStart makes Koin build this and all it gets during startKoin, before
    // LauncherApplication's onCreate goes on.
    single(createdAtStart = true) { OnboardingManager(get(), get(), get(), get(), get(), get(), get()) }
    single(createdAtStart = true) { WeatherManager(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    // factory gives a new WeatherModule on each get; HomeActivity passes
    // parametersOf(ModuleConfig("weather")), which reaches the function as its ParametersHolder.
    factory(definition = definition<WeatherModule>(WeatherModuleDefinition.instance))
    single { CalendarManager(get(), get(), get(), get<ComponentScope>()) }
    single { NotificationHelper(get(), get()) }
    single { PreferencesProvider(get()) }
    single(createdAtStart = true) { ReportSettings(get()) }
    // The AppLogger is made here for this bundle alone, not taken from the graph.
    single { SettingsBundle(get(), AppLogger(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { ShortcutTarget(get()) }
    // Gate() and ReplyContainer() are new objects for this LauncherHost, not the graph's bound
    // instances.
    single { LauncherHost(get(), Gate(), get(), get(), ReplyContainer()) }
    single(createdAtStart = true) { SesameIntegration(get(), get()) }
    single { Notifications(get()) }
    single { AppChangeMonitor(get()) }
    single { Services(get(), get(), get(), get()) }
    single { MediaSessions(get()) }
    single { ItemRepository(get(), get()) }
    single { HomeWidgets(get(), get()) }
}

/**
 * The cast is unchecked: Koin's Definition<T> is a Scope receiver plus ParametersHolder returning
 * T, which at runtime is a two-argument function, so any Function2 passes here and its types are
 * only met when Koin calls it.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> definition(function: Function2<*, *, *>) = function as Definition<T>
