package app.shortcuts;

/**
 * Makes a new {@link SingletonValue}.
 */
public final class SingletonValueFactory implements ValueProvider<SingletonValue> {
    @Override
    public SingletonValue get() {
        return new SingletonValue();
    }
}
