package dralalio.launcher.util;

/**
 * Thrown when a switch meets a value it has no case for.
 */
public class SwitchCaseException extends RuntimeException {
    public SwitchCaseException(Object value) {
        super("Unhandled case: " + value);
    }
}
