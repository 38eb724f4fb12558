package app.shortcuts

import org.koin.core.component.get

/** Stores the wellbeing research opt-in; opting in finishes the wellbeing prompt. */
class OptInTask(private val optIn: Boolean, private val bundle: SettingsBundle) : Runnable, KoinComponent {
    override fun run() {
        Prefs.putBoolean(bundle.preferences, "dralalio.launcher.key.WELLBEING_RESEARCH_OPT_IN", optIn)
        if (optIn) get<OnboardingManager>().setFlag(2048L, true)
    }
}
