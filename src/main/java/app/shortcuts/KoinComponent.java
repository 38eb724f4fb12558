package app.shortcuts;

public interface KoinComponent {
    Koin getKoin();

    final class Companion {
        /**
         * owner is not used; the global holder is read instead.
         */
        public static Koin require(KoinComponent owner) {
            Koin koin = KoinHolder.koin;
            // Throws IllegalStateException while no Koin instance has been started.
            if (koin != null) {
                return koin;
            }
            throw new IllegalStateException("KoinApplication has not been started".toString());
        }
    }
}
