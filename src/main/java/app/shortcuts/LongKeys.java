package app.shortcuts;

/**
 * The long flag read for stable ids, and a live view of its value.
 */
public final class LongKeys {
    public static final Flag<Long> key = Flags.longFlag;
    public static final LiveValue<Long> watch = key::get;

    private LongKeys() {
    }
}
