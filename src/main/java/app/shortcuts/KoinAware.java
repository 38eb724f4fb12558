package app.shortcuts;

import org.koin.core.Koin;

/** {@link KoinComponent} under the name OnboardingManager uses, with its Java form. */
public interface KoinAware extends KoinComponent {
    final class DefaultImpls {
        public static Koin getKoin(KoinAware owner) {
            return KoinComponent.Companion.require(owner);
        }
    }
}
