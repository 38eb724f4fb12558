package app.shortcuts;

/**
 * Another name of {@link Marker}.
 */
public class Token extends Marker {
    public Token(String symbol) {
        super(symbol);
    }
}
