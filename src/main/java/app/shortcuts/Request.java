package app.shortcuts;

/**
 * A request passed along an {@link Interceptor} chain.
 */
public interface Request {
}
