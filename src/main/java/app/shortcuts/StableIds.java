package app.shortcuts;

/**
 * Gives the value of the stable-id flag ({@link Flags#longFlag}) through a holder made once.
 */
public final class StableIds implements ValueProvider<StableIds.Value> {
    public static final StableIds INSTANCE = new StableIds();

    public final ValueProvider<Value> lazyValue = SharedUtils.memoize(new FactoryProvider<>(Value::new));

    @Override
    public Value get() {
        return lazyValue.get();
    }

    /** The flag's value. */
    public static final class Value {
        public long value() {
            return Flags.longFlag.get();
        }
    }
}
