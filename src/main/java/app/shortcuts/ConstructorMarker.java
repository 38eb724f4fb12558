package app.shortcuts;

/**
 * Parameter type that keeps a constructor apart from the others; never instantiated, callers pass
 * null.
 */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
