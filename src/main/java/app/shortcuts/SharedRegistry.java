package app.shortcuts;

/**
 * A registry shared through {@link ParcelUtils#sharedRegistry}.
 */
public final class SharedRegistry {
}
