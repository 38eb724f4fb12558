/*
 * A zero-argument function that resolves a SettingsState instance from Koin. It uses the owner's
 * own scope when the owner is a KoinScopeComponent and the root scope of the owner's Koin
 * otherwise.
 */
package app.shortcuts;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;

public final class CheckableTileHolderInitializer extends Lambda implements Function0 {
    public final KoinComponent owner;

    public CheckableTileHolderInitializer(KoinComponent owner, Qualifier qualifier, Function0 parameters) {
        super(0);
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // The fallback path goes through owner.getKoin(), whose default throws
        // IllegalStateException when no Koin application has been started.
        return (owner instanceof KoinScopeComponent ? ((KoinScopeComponent) owner).getScope() : owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(SettingsState.class), null, null);
    }
}
