package app.shortcuts;

/**
 * Registers a listener for the measurement service's events.
 */
public interface Registrar {
    void register(MeasurementEventListener listener);
}
