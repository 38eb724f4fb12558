package app.shortcuts;

/**
 * Says whether a flag-gated module is available and active. {@link #instance} gives the
 * stable-id flag's value.
 */
public interface FlagProvider {
    StableIds instance = StableIds.INSTANCE;

    boolean isActive();

    boolean isAvailable();
}
