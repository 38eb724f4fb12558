/*
 * Robolectric tests of OnboardingManager, which stores onboarding progress as bit flags in a long
 * preference and turns unset flags into prompts held by LauncherRoot. Some tests go through the
 * UI: they build HomeActivity and press prompts. Others build their own manager with a fake
 * RemoteConfig, a separate preferences file and a listener that records each SesameAction it is
 * told of. Which prompts appear depends on what the device offers, such as notification settings,
 * calendar permission and manufacturer, and also on EventHub's gate state and on remote values.
 */
package app.shortcuts

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.provider.Settings
import dralalio.launcher.R
import dralalio.launcher.ui.HomeActivity
import dralalio.launcher.util.SwitchCaseException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    /**
     * Getters, so each use reads the current application and Koin context.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    private val onboarding get() = koin.get<OnboardingManager>()
    private val prefs get() = koin.get<android.content.SharedPreferences>()
    private fun shown() = koin.get<LauncherRoot>().prompts.map { it.text }
    /**
     * Kotlin binds the infix and tighter than ==, so every bit of flag must be set. The unset
     * default 3000 is 2048+512+256+128+32+16+8, so done(8) is true and done(64) is false before
     * anything is written.
     */
    private fun done(flag: Long) = prefs.getLong("dralalio.launcher.key.ONBOARDING_FLAGS", 3000L) and flag == flag

    /** Lets the device offer notification access, which the notification prompt needs. */
    private fun offerNotificationAccess() = shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Access" } })

    /**
     * An absent remote key reads as null. Both managers use the same "other" file, so flags
     * written by one are seen by the next.
     */
    private fun manager(listener: OnboardingListener, remote: Map<String, Any> = emptyMap()) = OnboardingManager(
        koin.get(), object : RemoteConfig {
            override fun getBoolean(key: String) = remote[key] as Boolean?
            override fun getLong(key: String) = remote[key] as Long?
        }, app.getSharedPreferences("other", 0), koin.get(), listener, koin.get(), koin.get())

    @Test
    fun withFlagsUnsetTheBundleShowsAndItsFollowUpsFollowTheDefault() {
        offerNotificationAccess()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(listOf(R.string.onboarding_bundle), shown())
        pressPrompt(home, R.string.onboarding_bundle)
        // Taking the bundle sets 64, clears 8, 16 and 32, and leaves 256 and 512 set.
        assertTrue(done(64) && !done(8) && !done(16) && !done(32) && done(256) && done(512))
        assertEquals(listOf(R.string.hide_apps_optimize_app_list, R.string.notification_onboarding_title,
            R.string.left_alphabet_onboarding_message), shown())
    }

    @Test
    fun eachPromptButtonDoesItsWorkAndSetsItsFlag() {
        offerNotificationAccess()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        koin.get<EventHub>().state = Gate.State(true)
        // Setting and then clearing each listed flag leaves it unset, whatever the default held.
        listOf(1L, 8, 16, 32, 128, 256, 512, 1024, 2048, 4096, 8192).forEach { onboarding.setFlag(it, true); onboarding.setFlag(it, false) }
        // With notification access offered, calendar permission granted and the gate open, 12
        // prompts show.
        assertEquals(12, shown().size)
        pressPrompt(home, R.string.notification_onboarding_title)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).nextStartedActivity.action)
        pressPrompt(home, R.string.pref_calendar_home_events_explanation)
        pressPrompt(home, R.string.wellbeing_research_opt_in)
        assertTrue(prefs.getBoolean("dralalio.launcher.key.WELLBEING_RESEARCH_OPT_IN", false))
        pressPrompt(home, R.string.pref_search_gesture_change_message)
        pressPrompt(home, R.string.familiarize_onboarding_message)
        listOf(1L, 16, 128, 256, 2048).forEach { assertTrue("flag $it", done(it)) }
        pressPrompt(home, R.string.left_alphabet_onboarding_message)
        assertTrue(done(32) && shows(home, R.string.left_alphabet_title))
        pressPrompt(home, R.string.settings_onboarding_message)
        assertTrue(done(512) && shows(home, R.string.settings_title))
        pressPrompt(home, R.string.weather_enable_prompt)
        assertTrue(shows(home, R.string.weather_forecast_hint))
        // This prompt only opens a dialog; flag 4096 is set only by its positive button.
        pressPrompt(home, R.string.dialog_xiaomi_gesture_navigation_summary)
        assertFalse(done(4096))
        dialog(home).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(done(4096))
        assertEquals(listOf(R.string.hide_apps_optimize_app_list, R.string.onboarding_bundle, R.string.weather_enable_prompt,
            R.string.music_apps_introduction), shown())
    }

    @Test
    fun takingTheHideAppsAndMusicOffersHidesTheHiddenAppsGivesMusicItsSectionAndEndsBothPrompts() {
        installApp("com.a", "A")
        installApp("com.h", "H")
        // The category is set on the returned info, which marks M as an audio app.
        installApp("com.m", "M").applicationInfo.category = ApplicationInfo.CATEGORY_AUDIO
        koin.get<EventHub>().state = Gate.State(true)
        // Clearing 8 and 8192 brings back the hide-apps and music prompts.
        listOf(8L, 8192).forEach { onboarding.setFlag(it, false) }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        fun labels() = home.homeList.rows.filterIsInstance<LauncherItemRow>().map { it.item.label.removePrefix("com.") }
        val hidden = home.homeList.rows.filterIsInstance<LauncherItemRow>().first { it.item.label == "com.h" }.item.key
        // The hidden flag alone does not change the list; hiding takes effect only once the prompt
        // is taken.
        koin.get<ItemDatabase>().setAppFlags(hidden, AppLauncherItem.HIDDEN)
        assertEquals(listOf("a", "h", "m"), labels())
        pressPrompt(home, R.string.hide_apps_optimize_app_list)
        assertEquals(listOf("a", "m"), labels())
        pressPrompt(home, R.string.music_apps_introduction)
        // Music apps get their own section, which puts m ahead of a.
        assertEquals(listOf("m", "a"), labels())
        assertTrue(done(8) && done(8192) && R.string.hide_apps_optimize_app_list !in shown() && R.string.music_apps_introduction !in shown())
    }

    @Test
    fun flagRulesRequiredPromptsRemoteFollowUpsAndSettingsRefresh() {
        val told = ArrayList<SesameAction>()
        val listener = OnboardingListener { action, _ -> told += action }
        val plain = manager(listener)
        // Building the manager tells the listener about actions. Of those, only the bundle should
        // show with this file's flags unset.
        assertEquals(listOf(SesameAction.ONBOARDING_BUNDLE), told.filter { plain.shouldShowPrompt(it) })
        assertFalse(SesameAction.XIAOMI_FULL_SCREEN_GESTURES_MIUI_12 in told)
        // Flags 2 and 3 have no prompt, and both unsupported actions also throw
        // SwitchCaseException.
        listOf(2L, 3L).forEach { assertThrows(SwitchCaseException::class.java) { plain.promptForFlag(it) } }
        assertThrows(SwitchCaseException::class.java) { plain.createPrompt(SesameAction.PRO_PROMOTION, LauncherRoot()) }
        assertThrows(SwitchCaseException::class.java) { plain.shouldShowPrompt(SesameAction.SESAME_PRO_PROMOTION) }
        told.clear()
        // setFlag does not notify the listener, though state reflects the write.
        plain.setFlag(8L, true)
        plain.setFlag(2L, true)
        assertEquals(emptyList<SesameAction>(), told)
        assertEquals(2L, plain.state and 2L)
        assertFalse(plain.canShowFlag(1L))

        ShadowBuild.setManufacturer("XIAOMI")
        ShadowBuild.setVersionIncremental("V12.5")
        Settings.Global.putInt(app.contentResolver, "force_fsg_nav_bar", 1)
        ContextProvider(app)
        koin.get<EventHub>().state = Gate.State(true)
        told.clear()
        // The remote values switch off the wellbeing prompt and set the bundle's flags to 0x3FF.
        val pro = manager(listener, mapOf("disable_wellbeing_opt_in_prompt" to true, "onboarding_bundle_flags" to 0x3FFL))
        assertEquals(listOf(1L, 8, 16, 32, 64, 128, 256, 512, 1024, 4096, 8192).map(pro::promptForFlag), told)
        assertTrue(pro.canShowFlag(1L) && !pro.canShowFlag(16L))
        pro.createPrompt(SesameAction.ONBOARDING_BUNDLE, LauncherRoot()).run(null)
        // The file holds 3002: the default 3000 plus the 2 written by plain. The bundle clears
        // 0x338 (512+256+32+16+8) and sets 64: 3002 - 824 + 64 = 2242.
        assertEquals(3002L and 0x338L.inv() or 64L, pro.state)
        told.clear()
        // Closing the gate tells the listener again about the actions for 1, 1024 and 8192.
        koin.get<EventHub>().state = Gate.State(false)
        assertTrue(told.containsAll(listOf(1L, 1024, 8192).map(pro::promptForFlag)))
        // 3064 + 4096 - 8 = 7152: the default with 64 and 4096 added and 8 removed. A manager
        // built from it offers only the hide-apps prompt.
        app.getSharedPreferences("other", 0).edit().putLong("dralalio.launcher.key.ONBOARDING_FLAGS", 3064L + 4096 - 8).commit()
        told.clear()
        val saved = manager(listener)
        assertEquals(listOf(SesameAction.HIDE_APPS_ONBOARDING), told.filter { saved.shouldShowPrompt(it) })
    }
}
