package app.shortcuts;

/**
 * Says whether a flag-gated module is available and active.
 */
public interface FlagProvider {
    boolean isActive();

    boolean isAvailable();
}
