/*
 * Exposes one boolean flag, defaulting to false, as a provider that is always available and active
 * only while the flag reads true.
 */
package app.shortcuts;

public final class PixieFlags implements FlagProvider {
    public static final Flag<Boolean> PIXIE_ENABLED;

    @Override
    public final boolean isActive() {
        return PIXIE_ENABLED.get().booleanValue();
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    static {
        PIXIE_ENABLED = new FlagBuilder(Flags.forPackage("com.google.android.gms.measurement"))
                .booleanFlag("measurement.module.pixie.ees", false);
    }
}
