package app.shortcuts;

/** A source of prompt rows: whether the prompt of an action shows, and its row. */
public interface OnboardingPrompts {
    Prompt createPrompt(SesameAction action, Prompt.Host host);

    boolean shouldShowPrompt(SesameAction action);
}
