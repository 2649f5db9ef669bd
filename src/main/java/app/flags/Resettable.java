/*
 * Interface for objects that report whether they are active and can reset.
 */
package app.flags;

public interface Resettable {
    boolean isActive();

    void reset();
}
