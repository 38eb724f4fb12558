package app.shortcuts;

/**
 * A named symbol that marks a state by identity.
 */
public class Marker {
    public final String symbol;

    public Marker(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
