package app.shortcuts;

/**
 * The rest of an interceptor chain.
 */
public interface Chain {
    Response proceed(Request request);
}
