package app.shortcuts;

/**
 * The provider of the stable-id flag's value, as read for defaults.
 */
public final class Timing {
    public static final StableIds provider = StableIds.INSTANCE;

    private Timing() {
    }
}
