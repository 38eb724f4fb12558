package app.shortcuts;

/**
 * {@link OnboardingPrompts} under the names the Sesame rows use; it also hears the changes of the
 * setting gate it is bound to as {@link #onPromotionDismissed}.
 */
public interface SesameMenuListener extends OnboardingPrompts, Gate.Listener {
    MenuEntry createMenuItem(SesameAction action, MenuEntry.Builder builder);

    boolean isVisible(SesameAction action);

    void onPromotionDismissed(RefreshRequest event);

    /** The prompt container is the one host, and it is also a {@link MenuEntry.Builder}. */
    @Override
    default Prompt createPrompt(SesameAction action, Prompt.Host host) {
        return createMenuItem(action, (MenuEntry.Builder) host);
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
