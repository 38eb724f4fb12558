package app.shortcuts;

import kotlin.jvm.functions.Function0;

/**
 * A lazily called value source: Kotlin's Function0 under the name its Java implementers use.
 */
@SuppressWarnings("rawtypes")
public interface ResultSupplier extends Function0 {
    Object get();

    @Override
    default Object invoke() {
        return get();
    }
}
