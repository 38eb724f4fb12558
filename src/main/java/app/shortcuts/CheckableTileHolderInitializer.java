package app.shortcuts;

public final class CheckableTileHolderInitializer extends Lambda implements ResultSupplier {
    public final KoinComponent owner;

    /**
     * The qualifier and parameters are not kept, and the lookup uses neither.
     */
    public CheckableTileHolderInitializer(KoinComponent owner, Qualifier qualifier, ResultSupplier parameters) {
        this.owner = owner;
        super(0);
    }

    @Override
    public final Object get() {
        KoinComponent koin = owner;
        // Koin-scoped owners resolve from their own scope; all others fall back to the root scope.
        return (koin instanceof KoinScoped ? ((KoinScoped) koin).getScope() : koin.getKoin().rootScope.scope)
                .get(ClassKeys.keyOf(SettingsState.class), null, null);
    }
}
