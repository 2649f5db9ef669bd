/*
 * Defines a single callback, execute, taking nothing and returning nothing.
 */
package app.biometric;

public interface Action {
    void execute();
}
