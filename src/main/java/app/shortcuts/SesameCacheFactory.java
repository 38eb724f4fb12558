/*
 * Builds a new LruCache holding at most 64 entries each time it is invoked, and is shared through
 * the single INSTANCE.
 */
package app.shortcuts;

import android.util.LruCache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SesameCacheFactory extends Lambda implements Function0 {
    public static final SesameCacheFactory INSTANCE = new SesameCacheFactory();

    public SesameCacheFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return new LruCache<>(64);
    }
}
