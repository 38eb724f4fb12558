package app.shortcuts;

/** {@link UnitValue} under the name ShareReportsPrompt returns. */
public final class VoidResult extends UnitValue {
}
