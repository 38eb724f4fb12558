package app.shortcuts;

/**
 * The response to a {@link Request}.
 */
public interface Response {
}
