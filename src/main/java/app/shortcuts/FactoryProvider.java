package app.shortcuts;

/**
 * Provides what its factory makes, a new value on each call.
 */
public final class FactoryProvider<T> implements ValueProvider<T> {
    public final ValueProvider<T> factory;

    public FactoryProvider(ValueProvider<T> factory) {
        this.factory = factory;
    }

    @Override
    public T get() {
        return factory.get();
    }
}
