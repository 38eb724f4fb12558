package app.shortcuts;

public final class LongDefaultProvider implements ViewRecycler {
    public static final ViewRecycler INSTANCE = new LongDefaultProvider();

    @Override
    public final Object get() {
        // Returns the provider's value with no narrowing.
        return StableIds.INSTANCE.get().value();
    }
}
