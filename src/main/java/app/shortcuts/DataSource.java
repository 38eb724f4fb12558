package app.shortcuts;

/**
 * A source that a decoder opens.
 */
public interface DataSource {
}
