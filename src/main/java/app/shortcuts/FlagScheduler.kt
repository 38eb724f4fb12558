package app.shortcuts

/** Hands each single bit of a flag mask, lowest first, to a callback. */
object FlagScheduler {
    @JvmStatic
    fun schedule(mask: Long, callback: (Long) -> Unit) {
        for (i in 0 until 64) {
            val flag = 1L shl i
            if (mask and flag != 0L) callback(flag)
        }
    }
}

/** Tells the prompt listener of the flag's prompt, so a prompt not done yet shows. */
class ScheduleCallback(private val manager: OnboardingManager) : (Long) -> Unit {
    override fun invoke(flag: Long) = manager.listener.onPromptChanged(manager.promptForFlag(flag), manager)
}

/** Clears the flag, so the bundle's follow-up prompt shows again. */
class BundleScheduleCallback(private val manager: OnboardingManager) : (Long) -> Unit {
    override fun invoke(flag: Long) = manager.setFlag(flag, false)
}
