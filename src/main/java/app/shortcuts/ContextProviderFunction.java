/*
 * Wraps the Context resolved from a Koin scope in a new ContextProvider, and ignores the second
 * argument.
 */
package app.shortcuts;

import android.content.Context;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.scope.Scope;

public final class ContextProviderFunction extends Lambda implements Function2 {
    public static final ContextProviderFunction INSTANCE = new ContextProviderFunction();

    public ContextProviderFunction() {
        // Arity 2 matches the two arguments that invoke takes.
        super(2);
    }

    @Override
    public Object invoke(Object locator, Object params) {
        Scope scope = (Scope) locator;
        // Null qualifier and parameters ask the scope for its unqualified Context binding.
        return new ContextProvider((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }
}
