package app.shortcuts;

/** Told when the prompt of an action may have to show or hide. */
public interface OnboardingListener {
    void onPromptChanged(SesameAction action, OnboardingPrompts prompts);
}
