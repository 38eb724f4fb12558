package app.shortcuts;

/**
 * Another name of {@link Marker}, for states of a job.
 */
public class StateSymbol extends Marker {
    public StateSymbol(String symbol) {
        super(symbol);
    }
}
