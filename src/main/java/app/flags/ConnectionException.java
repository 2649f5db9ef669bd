/*
 * Checked exception whose message is always the same fixed connection-failure text.
 */
package app.flags;

public final class ConnectionException extends Exception {
    public ConnectionException() {
        super("Failed to connect to GservicesProvider");
    }
}
