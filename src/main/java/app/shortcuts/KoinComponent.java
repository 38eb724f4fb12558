/*
 * Extends Koin's component interface so that getKoin returns the globally started Koin instance.
 * It fails with IllegalStateException when none has been started.
 */
package app.shortcuts;

import org.koin.core.Koin;
import org.koin.core.context.GlobalContext;

public interface KoinComponent extends org.koin.core.component.KoinComponent {
    default Koin getKoin() { return Companion.require(this); }

    final class Companion {
        public static Koin require(KoinComponent owner) {
            Koin koin = GlobalContext.INSTANCE.getOrNull();
            if (koin != null) {
                return koin;
            }
            throw new IllegalStateException("KoinApplication has not been started");
        }
    }
}
