package app.shortcuts;

/**
 * A computation that restores its context's token itself after being resumed.
 */
public interface Registration {
    /** Whether the resumer must still restore the token. */
    boolean shouldRestore();
}
