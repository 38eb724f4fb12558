package app.shortcuts;

/**
 * A feature behind flags: available, and active by its flag's value. {@link #instance} gives the
 * stable-id flag's value.
 */
public interface FlagProvider {
    StableIds instance = StableIds.INSTANCE;

    boolean isActive();

    boolean isAvailable();
}
