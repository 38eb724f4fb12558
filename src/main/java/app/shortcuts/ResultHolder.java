package app.shortcuts;

/**
 * Holds the callback that a result goes to.
 */
public final class ResultHolder {
    public final LocationAvailabilityCallback callback;

    public ResultHolder(LocationAvailabilityCallback callback) {
        this.callback = callback;
    }
}
