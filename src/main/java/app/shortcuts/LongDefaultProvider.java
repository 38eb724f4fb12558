package app.shortcuts;

public final class LongDefaultProvider implements ViewRecycler {
    public static final ViewRecycler INSTANCE = new LongDefaultProvider();

    @Override
    public final Object get() {
        Flag<Long> key = LongKeys.key;
        // Returns the Timing provider's value with no narrowing.
        return Timing.provider.get().value();
    }
}
