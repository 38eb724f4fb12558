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

    public Value getLiveId() {
        return get();
    }

    /** The flag's value, under each name its readers use. */
    public static final class Value {
        public long value() {
            return Flags.longFlag.get();
        }

        public long getValue() {
            return value();
        }

        public long getLongValue() {
            return value();
        }
    }
}
