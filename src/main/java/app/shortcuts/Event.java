package app.shortcuts;

/**
 * An event that a {@link FlagSource} dispatches.
 */
public interface Event {
}
