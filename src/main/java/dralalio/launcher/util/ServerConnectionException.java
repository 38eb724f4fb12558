package dralalio.launcher.util;

/**
 * Thrown when a server can't be reached, or when it answers with a server error
 * ({@link #serverError} set).
 */
public class ServerConnectionException extends Exception {
    public final boolean serverError;

    public ServerConnectionException(boolean serverError, Throwable cause) {
        super(serverError ? "Server error" : "No connection to the server", cause);
        this.serverError = serverError;
    }
}
