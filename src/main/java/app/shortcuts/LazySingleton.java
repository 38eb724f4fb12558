/*
 * A shared INSTANCE whose get returns whatever lazyValue yields: a FactoryProvider over
 * SingletonValueFactory, wrapped by SharedUtils.memoize.
 */
package app.shortcuts;

public final class LazySingleton implements ValueProvider {

    public static final LazySingleton INSTANCE = new LazySingleton();

    public final ValueProvider<SingletonValue> lazyValue = SharedUtils.memoize(new FactoryProvider<>(new SingletonValueFactory()));

    public LazySingleton() {
    }

    @Override
    public final Object get() {
        return lazyValue.get();
    }

}
