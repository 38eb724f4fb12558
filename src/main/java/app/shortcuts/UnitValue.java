package app.shortcuts;

import kotlin.Unit;

/** Kotlin's Unit under the name the Sesame files return. */
public class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;
}
