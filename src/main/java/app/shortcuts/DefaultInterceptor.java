package app.shortcuts;

/**
 * Passes the request on unchanged.
 */
public final class DefaultInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain, Request request) {
        return chain.proceed(request);
    }
}
