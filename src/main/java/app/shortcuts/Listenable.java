package app.shortcuts;

/**
 * A result waiting to be delivered, with the handler told if it is cancelled instead.
 */
public final class Listenable {
    public final Object result;
    public final ResultHandler listener;

    public Listenable(Object result, ResultHandler listener) {
        this.result = result;
        this.listener = listener;
    }
}
