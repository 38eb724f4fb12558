package app.shortcuts;

/**
 * Hears each event the measurement service logs.
 */
public interface MeasurementEventListener extends EventListener2 {
}
