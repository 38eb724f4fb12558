package app.shortcuts;

import kotlin.jvm.internal.Lambda;

/** Kotlin's Lambda, the base of function classes, under the name the Sesame files use. */
public abstract class BaseLambda extends Lambda {
    public BaseLambda(int arity) {
        super(arity);
    }
}
