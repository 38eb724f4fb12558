package app.shortcuts;

/**
 * Told when a result is dropped because its job was cancelled.
 */
public interface ResultHandler {
    void onCancelled(Throwable cause);
}
