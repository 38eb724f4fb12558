package app.shortcuts;

/**
 * Boxes an incomplete state so it can be told apart from a result.
 */
public final class StateBox {
    public final IncompleteState state;

    public StateBox(IncompleteState state) {
        this.state = state;
    }
}
