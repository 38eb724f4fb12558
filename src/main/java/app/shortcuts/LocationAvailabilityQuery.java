package app.shortcuts;

/**
 * Asks a {@link HeaderBinding}'s location client whether location is available, and tells a
 * {@link ResultHolder}'s callback.
 */
public interface LocationAvailabilityQuery {
    void queryAvailability(Object binding, Object holder);
}
