package app.shortcuts;

/**
 * {@link OnboardingPrompts} whose prompts are the menu entries of {@link #createMenuItem}, shown
 * while {@link #isVisible}; it also hears the changes of the setting gate it is bound to as
 * {@link #onPromotionDismissed}.
 */
public interface SesameMenuListener extends OnboardingPrompts, Gate.Listener {
    MenuEntry createMenuItem(SesameAction action, Prompt.Host host);

    boolean isVisible(SesameAction action);

    void onPromotionDismissed(RefreshRequest event);

    @Override
    default Prompt createPrompt(SesameAction action, Prompt.Host host) {
        return createMenuItem(action, host);
    }

    @Override
    default boolean shouldShowPrompt(SesameAction action) {
        return isVisible(action);
    }

    @Override
    default void onGateChanged(Gate gate) {
        onPromotionDismissed(new RefreshRequest(gate));
    }
}
