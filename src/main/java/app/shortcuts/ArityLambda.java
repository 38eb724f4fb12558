package app.shortcuts;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/** Kotlin's Lambda of a four-argument function: the base of the menu rows' actions. */
public abstract class ArityLambda extends Lambda implements Function4 {
    public ArityLambda(int arity) {
        super(arity);
    }
}
