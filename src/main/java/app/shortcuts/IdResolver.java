package app.shortcuts;

/**
 * Resolves an id for a state.
 */
public interface IdResolver {
    int resolveId(int id, String state);
}
