package app.shortcuts;

/** {@link OneArgFunction} under the name ShareReportsPrompt uses. */
public interface UnaryCallback extends OneArgFunction {
}
