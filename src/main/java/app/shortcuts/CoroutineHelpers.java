package app.shortcuts;

/** {@link Coroutines} under the name the item menu uses. */
public final class CoroutineHelpers extends Coroutines {
    private CoroutineHelpers() {
    }
}
