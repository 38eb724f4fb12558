package app.shortcuts;

/**
 * Holds the callback that a result goes to.
 */
public final class ResultHolder {
    public final Callback callback;

    public ResultHolder(Callback callback) {
        this.callback = callback;
    }
}
