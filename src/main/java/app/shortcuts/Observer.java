package app.shortcuts;

/**
 * Receives values that a {@link FlagSource} submits.
 */
public interface Observer {
    void onChanged(Object value);
}
