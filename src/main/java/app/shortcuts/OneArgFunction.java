package app.shortcuts;

import kotlin.jvm.functions.Function1;

/** Kotlin's Function1 under the name the Sesame files use. */
@SuppressWarnings("rawtypes")
public interface OneArgFunction extends Function1 {
}
