package app.shortcuts;

/**
 * A cache shared through {@link ParcelUtils#sharedCache}.
 */
public final class SharedCache {
}
