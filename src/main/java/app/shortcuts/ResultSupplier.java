package app.shortcuts;

import kotlin.jvm.functions.Function0;

/**
 * A lazily called value source: Kotlin's Function0 under the name its Java implementers use.
 * Implementers write it as get or invoke; either name gives it.
 */
@SuppressWarnings("rawtypes")
public interface ResultSupplier extends Function0 {
    default Object get() {
        return invoke();
    }

    @Override
    default Object invoke() {
        return get();
    }
}
