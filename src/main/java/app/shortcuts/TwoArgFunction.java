package app.shortcuts;

import kotlin.jvm.functions.Function2;

/** Kotlin's Function2 under the name the Sesame files use. */
@SuppressWarnings("rawtypes")
public interface TwoArgFunction extends Function2 {
}
