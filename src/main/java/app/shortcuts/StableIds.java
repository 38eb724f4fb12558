package app.shortcuts;

/**
 * Gives the value of the stable-id flag ({@link LongKeys#key}) through a holder made once.
 */
public final class StableIds implements ValueProvider<StableIds.Value> {
    public static final StableIds INSTANCE = new StableIds();
    public static final StableIds provider = INSTANCE;
    public static final StableIds instance = INSTANCE;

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
            return LongKeys.key.get();
        }

        public long getValue() {
            return value();
        }

        public long getLongValue() {
            return value();
        }
    }
}
