/*
 * Maps a request to a response within a chain; INSTANCE supplies the default.
 */
package app.shortcuts;

public interface Interceptor {

    Response intercept(Chain chain, Request request);

    public static final Interceptor INSTANCE = new DefaultInterceptor();
}
